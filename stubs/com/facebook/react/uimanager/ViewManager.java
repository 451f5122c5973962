// Stand-in for React Native's view manager: native views that JavaScript lays out.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode<?>> {
}
