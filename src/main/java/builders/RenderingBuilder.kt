package builders

import common.ContextHolder
import time.TimestampFormatter

/** The message log's timestamp formatting: the context its texts come from and the formatter of its times. */
class RenderingBuilder(val contextHolder: ContextHolder, val timestampFormatter: TimestampFormatter)
