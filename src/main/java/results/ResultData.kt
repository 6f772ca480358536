package results

import zendesk.settings.model.SettingsDto

/** What a messaging call resolves its promise with: the channel's settings. */
class ResultData(val settings: SettingsDto)
