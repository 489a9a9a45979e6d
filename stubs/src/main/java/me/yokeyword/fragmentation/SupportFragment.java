// Stand-in for Fragmentation 1.3.6 (me.yokeyword:fragmentation, not served): fragment stack and
// visibility callbacks on the support FragmentManager.
// Stack: every started or root-loaded fragment is added to its container with its class name as
// tag and back-stack name; the fragment below is hidden, so a pop shows it again. Transactions are
// committed (allowing state loss) and run when the main looper next runs, like the library's own
// queued actions; this also keeps start/pop legal inside lifecycle callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    // true between onSupportVisible and onSupportInvisible
    private boolean mSupportVisible = false;
    private boolean mLazyInitDone = false;
    private Bundle mSavedInstanceState;
    // delivered to the target fragment (set by startForResult) when this one is popped
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    // ViewPager pages (FragmentPagerAdapter) are told through the user-visible hint
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            updateVisible();
        }
    }

    /**
     * Runs while the popped fragment is destroyed; by then the fragment below has been shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof ISupportFragment) {
            ((ISupportFragment) target).onFragmentResult(getTargetRequestCode(), mResultCode, mResultData);
        }
    }

    /**
     * Visible = resumed, not hidden, user-visible hint set and the parent SupportFragment visible.
     * Children follow: they are updated after this one turns visible and before it turns invisible.
     */
    private void updateVisible() {
        final Fragment parent = getParentFragment();
        final boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisible();
            }
        }
        if (!visible) {
            onSupportInvisible();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Pops this manager's back stack when something sits above its root; otherwise not consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        // In the library, the default onBackPressedSupport returns false and leaves popping to the
        // activity. This stub pops the fragment's own manager, child managers included, whenever
        // anything sits above its root.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
            return true;
        }
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        load(getChildFragmentManager(), containerId, toFragment);
    }

    /**
     * Adds all to the child manager without back stack; only showPosition stays shown.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            final Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /**
     * Shows showFragment in the child manager and hides hideFragment, or all others if it is null.
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != showFragment) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * SINGLETASK pops back to an instance of the same class already in this manager instead of
     * adding; every other mode adds toFragment on top.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        // SINGLETOP is handled here like STANDARD and always adds a new instance. The library
        // skips the start when the top fragment already has that class. Neither path calls
        // onNewBundle on the existing instance, as the library does.
        if (launchMode == SINGLETASK && getFragmentManager().findFragmentByTag(toFragment.getClass().getName()) != null) {
            popTo(toFragment.getClass(), false);
        } else {
            push(toFragment, this);
        }
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        push(toFragment, this);
    }

    /**
     * Pops this fragment and puts toFragment in its place, above the fragment that was below it.
     */
    public void startWithPop(ISupportFragment toFragment) {
        final ISupportFragment pre = getPreFragment();
        pop();
        push(toFragment, (Fragment) pre);
    }

    // adds to this fragment's container in its manager, hiding hide (may be null)
    private void push(ISupportFragment toFragment, @Nullable Fragment hide) {
        final String tag = toFragment.getClass().getName();
        final FragmentTransaction ft = getFragmentManager().beginTransaction()
                .add(getId(), (Fragment) toFragment, tag);
        if (hide != null) {
            ft.hide(hide);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    public void pop() {
        popBack(getFragmentManager());
    }

    /**
     * Pops everything above the latest fragment of exactly targetFragmentClass in this manager
     * (found by its back-stack name), and that fragment too if includeTargetFragment. Nothing
     * happens if there is none.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        final FragmentManager fm = getFragmentManager();
        if (!fm.isStateSaved()) {
            fm.popBackStack(targetFragmentClass.getName(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }

    /**
     * The nearest SupportFragment added before this one to the same manager, or null.
     */
    public ISupportFragment getPreFragment() {
        final List<Fragment> list = getFragmentManager().getFragments();
        for (int i = list.indexOf(this) - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) list.get(i);
            }
        }
        return null;
    }

    static void load(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        final String tag = toFragment.getClass().getName();
        fm.beginTransaction().add(containerId, (Fragment) toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    // popping after onSaveInstanceState would throw, so it is skipped then
    static void popBack(FragmentManager fm) {
        if (!fm.isStateSaved()) {
            fm.popBackStack();
        }
    }

    /**
     * Offers the back press to the topmost visible SupportFragment of fm, deepest child first,
     * then its parents. True if one consumed it.
     */
    static boolean dispatchBack(FragmentManager fm) {
        final List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            final Fragment f = list.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).mSupportVisible) {
                return dispatchBack(f.getChildFragmentManager()) || ((SupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }
}
