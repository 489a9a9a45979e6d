// Stand-in for Fragmentation 1.3.6 (me.yokeyword:fragmentation, not served): the host activity.
// Root fragments go into getSupportFragmentManager(); back presses go to the deepest visible
// SupportFragment first.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /**
     * The most recently added fragment of the activity's manager that is an instance of cls.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> cls) {
        final List<Fragment> list = getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (cls.isInstance(list.get(i))) {
                return cls.cast(list.get(i));
            }
        }
        return null;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.load(getSupportFragmentManager(), containerId, toFragment);
    }

    /**
     * Nothing in this stub reads the returned animator, so fragment transactions play no
     * animation; the library applies it to them.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * The root fragment is on the back stack too, so only entries above it are popped; with the
     * root alone the activity finishes.
     */
    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        if (SupportFragment.dispatchBack(fm)) {
            return;
        }
        if (fm.getBackStackEntryCount() > 1) {
            SupportFragment.popBack(fm);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
