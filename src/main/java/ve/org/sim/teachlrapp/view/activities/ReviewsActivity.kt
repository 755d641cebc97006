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
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtra
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.ReviewsAdapter
import ve.org.sim.teachlrapp.view.widgets.tintNavigationIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class ReviewsActivity : BaseActivity<CoursePreviewViewModel, ActivityReviewsBinding> () {

    private lateinit var adapter: ReviewsAdapter
    private val viewModel: CoursePreviewViewModel by viewModel()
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

    override fun createViewModel(): CoursePreviewViewModel = viewModel

    override fun observeCourse() {
        currentViewModel.courseObservable()
                .subscribe(::showCourse)
                .addTo(disposables)
    }

    override fun applyOrganization(organization: Organization) {
        adapter.setOrganization(organization)
        viewBinding.recyclerView.adapter = adapter

        supportActionBar?.tintNavigationIcon(R.drawable.ic_arrow_left, organization.hexColorInt)
        viewBinding.toolbarLayout.toolbar.setTitleTextColor(organization.hexColorInt)
        viewBinding.container.setBackgroundColor(Color.parseColor(organization.colorBg))
    }

    private fun showCourse(course: Course) {
        if (course.reviewsWithAverage.isEmpty()) {
            viewBinding.emptyLayout.emptyText.text = languageVars["no_reviews"]
            viewBinding.emptyLayout.emptyText.visibility = View.VISIBLE
        } else {
            adapter.setItems(course.reviewsWithAverage)
        }
        val average = course.averageRate
        viewBinding.averageText.text = "%.1f".format(average).replace(",", ".")
        viewBinding.ratingBar.rating = average
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars["reviews"]

        adapter = ReviewsAdapter()
        adapter.setLanguageVars(languageVars)

        val course = getSerializableExtra("course", Course::class.java)!!
        currentViewModel.loadCourse(course)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
