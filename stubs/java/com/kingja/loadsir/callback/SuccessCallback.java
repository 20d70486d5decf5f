// Stand-in for LoadSir's SuccessCallback (com.kingja.loadsir): the state that shows the registered
// content itself, so it has no layout of its own.
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
