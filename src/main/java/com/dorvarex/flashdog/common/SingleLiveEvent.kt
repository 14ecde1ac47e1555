/*
 * Sets a pending flag on every setValue. The wrapped observer passes a value on only if it is the
 * one that clears that flag.
 */
package com.dorvarex.flashdog.common

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that hands each value it is set to its observers once, not again when an observer
 * comes back (after a rotation, for example).
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        // compareAndSet lets exactly one observer receive each value; with two observers, the
        // second sees nothing.
        super.observe(owner, Observer { if (pending.compareAndSet(true, false)) observer.onChanged(it) })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
