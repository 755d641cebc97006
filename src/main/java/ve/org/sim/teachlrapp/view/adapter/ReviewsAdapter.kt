/*
 * Lists course reviews: the reviewer's avatar and name, the score as stars and the review text.
 * Anonymous reviews show the translated "anonymous" label and the default avatar.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.databinding.ItemReviewBinding
import ve.org.sim.teachlrapp.model.entities.Review
import ve.org.sim.teachlrapp.model.entities.User

/**
 * Supplies the item_review layout and a ReviewViewHolder for each row; the rest of the list
 * handling comes from OnDemandAdapter.
 */
class ReviewsAdapter : OnDemandAdapter<Review, ReviewViewHolder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_review

    override fun createViewHolder(view: View, viewType: Int) = ReviewViewHolder(view)
}

/**
 * bind lets callers bind a Review directly, going through the same bindItem path.
 */
class ReviewViewHolder(itemView: View) : OnDemandViewHolder<Review>(itemView) {
    private val binding = ItemReviewBinding.bind(itemView)

    fun bind(review: Review) = bindItem(review)

    override fun bindItem(item: Identifiable) {
        item as Review
        val profile = item.user?.profile
        // The translated "anonymous" label is used when the review has no user, the user has no
        // profile, or the profile has no full name.
        binding.name.text = profile?.fullName ?: languageVars?.translate("anonymous")
        binding.review.text = item.review
        // score is text: "4.5" gives four and a half stars, and text that is not a number gives
        // none.
        binding.rating.rating = item.score.toFloatOrNull() ?: 0f
        organization?.let {
            binding.name.setTextColor(Color.parseColor(it.fontColor))
            binding.review.setTextColor(Color.parseColor(it.colorFontHf))
        }
        // The default avatar stands in whenever the profile or its avatar URL is missing.
        GlideApp.with(itemView.context).load(profile?.avatarUrl ?: User.DEFAULT_AVATAR_URL)
            .transform(RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)))
            .into(binding.avatar)
    }
}
