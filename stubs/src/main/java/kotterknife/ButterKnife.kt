// Stand-in for kotterknife (Kotlin view binding, not on the package registries): the bindView
// property delegates that the Kotlin activities, support fragments and RecyclerView view holders
// use. A view is looked up on the first read of its property and kept for later reads; a missing
// id fails that read.
package kotterknife

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        ViewLookup(id) { activity -> activity.findViewById(id) }

/**
 * A support fragment whose view is not yet created fails here with this stub's not-found
 * IllegalStateException, unlike kotterknife, which throws a NullPointerException.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        ViewLookup(id) { fragment -> fragment.view?.findViewById(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        ViewLookup(id) { holder -> holder.itemView.findViewById(id) }

private class ViewLookup<in R, out V : View>(private val id: Int, private val find: (R) -> View?) : ReadOnlyProperty<R, V> {
    private var found: View? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): V {
        val view = found ?: find(thisRef)
                ?: throw IllegalStateException("View id $id for '${property.name}' not found")
        found = view
        return view as V
    }
}
