/*
 * Base of the course viewer's bottom-sheet tabs. Each tab reads its Params from the "params"
 * argument; view subscriptions go into viewDisposables, cleared when the view is destroyed, and
 * the others into disposables, cleared when the fragment is destroyed.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.extensions.getSerializableFromBundle
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Question

abstract class ContentFragment : Fragment() {

    protected lateinit var params: Params
        private set
    protected val translationRepository: LanguageVars by inject()
    protected val viewDisposables = CompositeDisposable()
    protected val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = requireArguments().getSerializableFromBundle("params", Params::class.java)!!
    }

    open fun refresh() {}

    open fun onDetachContent() {}

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        data class Params(
            val course: Course,
            val attachments: List<Any>,
            val questions: List<Question>,
            val notes: List<Note>
        ) : Serializable
    }
}
