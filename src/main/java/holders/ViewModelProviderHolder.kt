package holders

import androidx.fragment.app.Fragment

/** The messaging screen [fragment] whose view models the conversation screen's parts share, of kind [kind]. */
class ViewModelProviderHolder(val kind: Int, val fragment: Fragment?)
