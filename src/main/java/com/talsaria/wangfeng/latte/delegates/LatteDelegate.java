package com.talsaria.wangfeng.latte.delegates;

import a.a.b.a_2;

public abstract class LatteDelegate extends PermissionCheckerDelegate{
    protected a_2 resultRegistry = new a_2();

    public void registerCallback(a.a.f.a_2 callback){
        resultRegistry.a(callback);
    }

    /**
     * Unchecked cast: returns null with no parent fragment, and throws ClassCastException at the
     * call site if the parent is not a T.
     */
    @SuppressWarnings("unchecked")
    public <T extends LatteDelegate>T getParentDelegate() {
        return  (T) getParentFragment();
    }

    @Override
    public void onDestroyView() {
        // Runs before super, which unbinds the views.
        if (resultRegistry != null) {
            resultRegistry.c();
        }
        super.onDestroyView();
    }
}
