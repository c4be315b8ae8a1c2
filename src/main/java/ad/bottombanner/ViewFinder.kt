/*
 * Wraps a root View as a function that returns its descendant with a given id, or null.
 */
package ad.bottombanner

import android.view.View

class ViewFinder(val view: View) : (Int) -> View? {
    override fun invoke(id: Int): View? {
        return view.findViewById<View>(id)
    }
}
