/*
 * Adds small collection helpers: a map loop that hands key and value to a lambda, an append
 * operator for LiveData lists, and two iterator-based removal filters that return true when
 * anything was removed.
 */
package com.fb.gameassist.utils

import android.arch.lifecycle.MutableLiveData

inline fun <K, V> Map<out K, V>.forEachOne(action: (K, V) -> Unit) {
  for ((key, value) in this) {
    action(key, value)
  }
}

/**
 * 向LiveData中的列表追加元素并重新设置值
 */
operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
  // The existing list is changed in place and then assigned back, so LiveData observers are
  // notified even though the same list instance is reused.
  val list = value ?: arrayListOf()
  list.addAll(values)
  value = list
}

/**
 * 按原始下标和元素删除满足条件的项，有删除时返回true
 */
inline fun <T> MutableCollection<T>.removeIndexedItemsIf(predicate: (Int, T) -> Boolean): Boolean {
  var removed = false
  val iterator = iterator()
  var index = 0
  while (iterator.hasNext()) {
    // The index counts every element visited, removed or not, so for [a, b, c] the predicate sees
    // 0, 1 and 2 even after a is removed.
    if (predicate(index++, iterator.next())) {
      iterator.remove()
      removed = true
    }
  }
  return removed
}

/**
 * 删除满足条件的项，有删除时返回true
 */
inline fun <T> MutableCollection<T>.removeItemsIf(predicate: (T) -> Boolean): Boolean {
  var removed = false
  val iterator = iterator()
  while (iterator.hasNext()) {
    if (predicate(iterator.next())) {
      iterator.remove()
      removed = true
    }
  }
  return removed
}
