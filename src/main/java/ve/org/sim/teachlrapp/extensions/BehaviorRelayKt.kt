/*
 * BehaviorRelay helpers that change the current value and re-emit it, returning the relay for
 * chaining. The list helpers mutate the current ArrayList and accept that same instance again, so
 * earlier subscribers see the change in the object they already hold. increment and decrement need
 * the relay to already hold a value.
 */
package ve.org.sim.teachlrapp.extensions

import com.jakewharton.rxrelay2.BehaviorRelay
import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * Sets the value to the observable if it's different
 */
fun <T : Any> BehaviorRelay<T>.setIfChanged(element: T, onAdded: (() -> Unit)? = null): BehaviorRelay<T> =
    if (this.value != element) {
        // accept runs before onAdded, so the callback sees the new value; equal values emit
        // nothing.
        accept(element)
        onAdded?.invoke()
        this
    } else this

/**
 * Clears the list
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> BehaviorRelay<T>.clearList(): BehaviorRelay<T> =
    this.apply {
        // Emits a fresh empty list rather than clearing the old one, so earlier receivers keep
        // their contents.
        accept(arrayListOf<Any?>() as T)
    }

/**
 * Decrements the value by 1
 */
fun BehaviorRelay<Int>.decrement(): BehaviorRelay<Int> =
    this.apply { accept(value?.minus(1)!!) }

/**
 * Increments the value by 1
 */
fun BehaviorRelay<Int>.increment(): BehaviorRelay<Int> =
    this.apply { accept(value?.plus(1)!!) }

/**
 * Appends the Identifiable elements whose ids are not in the current list yet
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> BehaviorRelay<T>.mergeIdentifiableItems(elements: List<*>): BehaviorRelay<T> =
    this.apply {
        // A null or non-ArrayList value is replaced by a copy of elements. Otherwise items are
        // merged only when the last element is Identifiable. Example: current ids [1, 2] and
        // received [2, 3] appends only the item with id 3.
        val list = (value as? ArrayList<Any?>)?.also { current ->
            when {
                elements.isEmpty() -> current.addAll(elements.subtract(current))
                elements.last() is Identifiable -> {
                    val receivedIds = elements.filterIsInstance<Identifiable>().map { it.id }
                    val currentIds = current.filterIsInstance<Identifiable>().map { it.id }
                    val newIds = receivedIds.subtract(currentIds.toSet())
                    current.addAll(elements.filterIsInstance<Identifiable>().filter { newIds.contains(it.id) })
                }
            }
        } ?: ArrayList(elements)
        accept(list as T)
    }

/**
 * Appends a new list to the list
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> BehaviorRelay<T>.appendItems(elements: List<*>): BehaviorRelay<T> =
    this.apply {
        // Appends without any de-duplication.
        accept(((value as? ArrayList<Any?>)?.apply { addAll(elements) } ?: ArrayList(elements)) as T)
    }
