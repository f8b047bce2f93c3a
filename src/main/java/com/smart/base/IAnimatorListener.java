package com.smart.base;

import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener with empty methods: override only those needed.
 */
public abstract class IAnimatorListener extends AnimatorListenerAdapter {
}
