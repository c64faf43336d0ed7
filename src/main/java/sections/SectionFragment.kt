package sections

import androidx.fragment.app.Fragment

/**
 * A screen of top-post sections. A tap on a section's title row (ClickDispatcher, default kind)
 * opens the section's channel page in HomeActivity.
 */
open class SectionFragment : Fragment()
