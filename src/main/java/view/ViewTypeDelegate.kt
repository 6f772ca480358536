/*
 * Draws chat message rows for a list adapter, with each instance handling one kind: form messages
 * (kind 0) or file messages (any other kind). isForViewType sends matching items here,
 * onCreateViewHolder inflates a message row that is shared by both kinds, and onBindViewHolder
 * empties and refills that row's container each time it is bound, then sets the author and
 * receipt. For forms, addField builds a label and an input for each field, and answer reads each
 * input back when submit is tapped. resolver is cast to a function type: for file rows when the
 * row is bound, for form rows when submit is tapped.
 */
package view

import adapter.ItemDelegate
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.FileMessageContainer
import app.chat.FormMessageContainer
import app.chat.MessagingTheme
import app.conversation.model.ConversationEntry
import app.conversation.model.Email
import app.conversation.model.FormContent
import app.conversation.model.Select
import app.conversation.model.Text
import app.conversation.view.MessageViewHolder
import app.style.Direction
import be.alvirel.mobileappclient.R

/**
 * Kind 0: a form message's row: a field for each of the form's fields and a submit button; a field left empty is
 * refused (it shows an error and nothing is sent), else [resolver] is told the answered fields and the row's item.
 * Kind 1: a file message's row; [resolver] is told a click on the file (its URL).
 */
class ViewTypeDelegate(val kind: Int) : ItemDelegate() {
    /**
     * Untyped callback: file rows cast it to (String) -> Unit and form rows to (List<Any>, Any) ->
     * Unit, so it has to hold a function of the matching shape by the time it is cast.
     */
    var resolver: Any? = null
    /**
     * Handed to each holder as it is created, and read directly by addField for label colours, so
     * a change only reaches rows created or bound afterwards.
     */
    var theme: MessagingTheme = MessagingTheme.DEFAULT

    /**
     * Any kind other than 0 is treated as the file delegate.
     */
    override fun isForViewType(item: Any, items: List<*>): Boolean =
        if (kind == 0) item is FormMessageContainer else item is FileMessageContainer

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = MessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.zma_view_message_parts_entry, parent, false),
        theme,
    )

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        holder as MessageViewHolder
        // Rows are recycled, so earlier parts, fields and buttons are removed first; without this,
        // a reused row would stack old content under new.
        holder.containerView.removeAllViews()
        if (kind == 1) {
            item as FileMessageContainer
            // Only the file-click callback comes from resolver; every other callback passed here
            // is an empty lambda.
            val parts = MessageParts(holder.messagingTheme, item.direction, { _, _ -> }, {}, resolver as (String) -> Unit, {}, {})
            // Outbound files align to the end side; every other direction aligns to the start.
            holder.containerView.gravity = if (item.direction == Direction.OUTBOUND) Gravity.END else Gravity.START
            parts.addParts(holder.containerView, item.message.content)
            bindAuthor(holder, item.label, item.direction, item.avatarUrl)
            MessageParts.bindReceipt(holder.receiptView, holder.messagingTheme, item.receipt, item.status, item.direction, item.position)
            return
        }
        item as FormMessageContainer
        val form = item.message.content as FormContent
        // inputs keeps the order of form.fields, which the submit handler relies on when it zips
        // them back together.
        val inputs = form.fields.map { field -> addField(holder.containerView, field) }
        holder.containerView.addView(Button(holder.containerView.context).apply {
            id = R.id.zuia_form_submit
            text = context.getString(R.string.zuia_form_submit)
            setTextColor(holder.messagingTheme.onActionColor)
            setBackgroundColor(holder.messagingTheme.actionColor)
            setOnClickListener {
                // Every field is checked on each tap rather than stopping at the first empty one,
                // so all empty inputs show their error at once; with three fields and the last two
                // empty, both get errors.
                val answers = form.fields.zip(inputs).map { (field, input) -> answer(field, input) }
                // Sends only when no answer is null: copies of the fields carrying the typed text
                // or chosen index, in form order, together with the bound container.
                if (answers.all { it != null }) (resolver as (List<Any>, Any) -> Unit)(answers.map { it!! }, item)
            }
        })
        bindAuthor(holder, item.label, item.direction, item.avatarUrl)
        MessageParts.bindReceipt(holder.receiptView, holder.messagingTheme, item.receipt, item.status, item.direction, item.position)
    }

    private fun bindAuthor(holder: MessageViewHolder, label: String?, direction: Direction, avatarUrl: String?) {
        holder.nameView.text = label
        // A null or empty label hides the name view instead of leaving a blank line.
        holder.nameView.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Only inbound messages bind the avatar URL; every other direction binds null.
        MessageParts.bindAvatar(holder.avatarView, holder.messagingTheme, if (direction == Direction.INBOUND) avatarUrl else null)
    }

    /** The field's label and its input: a text box for a text or email field, a choice of options for a select. */
    private fun addField(container: LinearLayout, field: ConversationEntry): View {
        val context = container.context
        // The label colour comes from the delegate's theme, not the holder's messagingTheme.
        container.addView(TextView(context).apply { text = field.label; setTextColor(theme.onBackgroundColor) })
        val input: View = when (field) {
            is Text -> EditText(context).apply { hint = field.placeholder; setText(field.text) }
            is Email -> EditText(context).apply {
                hint = field.placeholder
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                setText(field.email)
            }
            is Select -> RadioGroup(context).apply {
                field.options.forEachIndexed { index, option ->
                    addView(RadioButton(context).apply { id = View.generateViewId(); text = option.label; tag = index })
                }
                // The first stored selection is used as a child index; past the last option
                // getChildAt gives null and nothing is checked.
                field.select.firstOrNull()?.let { chosen -> (getChildAt(chosen) as RadioButton?)?.isChecked = true }
            }
        }
        // The group's tag becomes the field id, while its radio buttons keep the index tags that
        // answer reads.
        input.tag = field.id
        container.addView(input)
        return input
    }

    /** The field answered from its input, or null (the input shows why) when it was left empty. */
    private fun answer(field: ConversationEntry, input: View): ConversationEntry? {
        val required = input.context.getString(R.string.zuia_form_field_required)
        return when (field) {
            is Text -> (input as EditText).text.toString().trim().let {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty, and "  hi " is stored as "hi".
                if (it.isEmpty()) null.also { input.error = required } else field.copy(text = it)
            }
            is Email -> (input as EditText).text.toString().trim().let {
                if (it.isEmpty()) null.also { input.error = required } else field.copy(email = it)
            }
            is Select -> (input as RadioGroup).let { group ->
                val checked = group.findViewById<RadioButton?>(group.checkedRadioButtonId)
                // The error goes on the last radio button, because RadioGroup has no error text of
                // its own; a group with no options shows no error but still yields null.
                if (checked == null) null.also { (group.getChildAt(group.childCount - 1) as RadioButton?)?.error = required }
                else field.copy(select = listOf(checked.tag as Int))
            }
        }
    }
}
