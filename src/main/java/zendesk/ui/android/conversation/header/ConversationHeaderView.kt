package zendesk.ui.android.conversation.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import be.alvirel.mobileappclient.R

/** A screen's header bar: a back button, the logo, the title and the description, as its rendering says. */
class ConversationHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var rendering = ConversationHeaderRendering()
    private val backButton: View
    private val logoView: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    val optionButton: View

    init {
        inflate(context, R.layout.zuia_view_conversation_header, this)
        backButton = findViewById(R.id.zuia_conversation_header_back)
        logoView = findViewById(R.id.zuia_conversation_header_logo)
        titleView = findViewById(R.id.zuia_conversation_header_title)
        descriptionView = findViewById(R.id.zuia_conversation_header_description)
        optionButton = findViewById(R.id.zuia_conversation_header_option)
        backButton.setOnClickListener { rendering.onBackButtonClicked() }
        optionButton.setOnClickListener { showOptionMenu() }
    }

    fun updateState(renderingUpdate: (ConversationHeaderRendering) -> ConversationHeaderRendering) {
        rendering = renderingUpdate(rendering)
        rendering.backgroundColor?.let { setBackgroundColor(it) }
        titleView.text = rendering.title
        titleView.visibility = if (rendering.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        descriptionView.text = rendering.description
        descriptionView.visibility = if (rendering.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        logoView.setImageURI(rendering.logo)
        logoView.visibility = if (rendering.logo == null) View.GONE else View.VISIBLE
        // the option button shows only when the header's state lists option menu items
        val items = rendering.state?.optionMenuItems.orEmpty()
        optionButton.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        rendering.state?.optionButtonColor?.let { (optionButton as ImageView).setColorFilter(it) }
    }

    /** The option menu's items under the option button; a picked item goes to the rendering's menu-item callback. */
    private fun showOptionMenu() {
        val items = rendering.state?.optionMenuItems.orEmpty()
        val popup = PopupMenu(context, optionButton)
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item.title) }
        popup.setOnMenuItemClickListener { menuItem ->
            rendering.onMenuItemClicked(items[menuItem.itemId])
            true
        }
        popup.show()
    }
}
