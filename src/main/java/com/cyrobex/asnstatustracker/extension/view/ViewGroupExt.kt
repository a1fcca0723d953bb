/*
 * Provides extensions that save each direct child's view hierarchy state into one shared
 * SparseArray, keyed by view id, and restore the children from such an array.
 */
package com.cyrobex.asnstatustracker.extension.view

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.saveChildViewStates(): SparseArray<Parcelable> {
    return SparseArray<Parcelable>().also { childViewStates ->
        children.forEach { child -> child.saveHierarchyState(childViewStates) }
    }
}

/**
 * Pass the array from saveChildViewStates; a child with no matching id restores nothing.
 */
fun ViewGroup.restoreChildViewStates(childViewStates: SparseArray<Parcelable>) {
    children.forEach { child -> child.restoreHierarchyState(childViewStates) }
}
