package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.loudspeaker.BindingAndUnBinding;

/**
 * Receives BindingAndUnBinding results, separately for binding and unbinding.
 */
public interface BindingListener {

    void onBound(BindingAndUnBinding result);

    void onUnbound(BindingAndUnBinding result);
}
