/*
 * Lists a course's reviews with its average rating, styled by the selected organization. start
 * passes the course as a serializable extra. onCreate sets up the action bar and the adapter, then
 * hands the course to the view model. initViews subscribes showCourse to the view model's course
 * stream, which fills the list or shows an empty-state message. onOrganizationSelected then gives
 * the organization to the adapter, attaches the adapter to the list and recolours the toolbar and
 * background.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.academiaccu.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityReviewsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.ReviewsAdapter
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class ReviewsActivity : BaseActivity<CoursePreviewViewModel, ActivityReviewsBinding> () {

    /**
     * The adapter is created in onCreate; showCourse and onOrganizationSelected both use it, and
     * only onOrganizationSelected attaches it to the list.
     */
    private lateinit var adapter: ReviewsAdapter
    private val previewViewModel: CoursePreviewViewModel by viewModel()
    private val languageVars: LanguageVars by inject()

    companion object {

        fun start(context: Context, course: Course) {
            Intent(context, ReviewsActivity::class.java).apply {
                putExtra("course", course)
            }.also {
                context.startActivity(it)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityReviewsBinding =
            ActivityReviewsBinding.inflate(inflater)

    override fun createViewModel(): CoursePreviewViewModel = previewViewModel

    override fun initViews() {
        // Each course the view model emits re-renders the rating and the list; the subscription is
        // added to the disposables held by the base class.
        viewModel.courseStream()
                .subscribe(::showCourse)
                .addTo(disposables)
    }

    override fun onOrganizationSelected(organization: Organization) {
        adapter.organization = organization
        viewBinding.itemList.adapter = adapter

        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        // Color.parseColor throws IllegalArgumentException if colorBg is not a valid colour
        // string.
        viewBinding.container.setBackgroundColor(Color.parseColor(organization.colorBg))
    }

    private fun showCourse(course: Course) {
        // With no reviews, the adapter receives nothing and the empty-state message is made
        // visible instead.
        if (course.reviewsWithAverage.isEmpty()) {
            viewBinding.noRecordsMessage.message.text = languageVars.translate("no_reviews")
            viewBinding.noRecordsMessage.message.visibility = View.VISIBLE
        } else {
            adapter.submitEntries(course.reviewsWithAverage)
        }
        val average = course.averageRate
        // "%.1f" formats with the default locale, so a locale with a comma turns 3.5 into "3,5";
        // the replace makes it "3.5".
        viewBinding.rateLabel.text = "%.1f".format(average).replace(",", ".")
        viewBinding.rateBar.rating = average
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.translate("reviews")

        adapter = ReviewsAdapter()
        adapter.languageVars = languageVars

        // The !! throws if the "course" extra is missing, so this screen must be opened through
        // start.
        val course = getSerializableExtraFromActivity("course", Course::class.java)!!
        viewModel.setCourse(course)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar's up arrow simply finishes this activity, returning to whatever screen
            // opened it.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
