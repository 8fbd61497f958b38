/*
 * Holds one item for the reader and turns it into display pieces. subtitle reformats the ISO date
 * and falls back to the raw string when parsing fails. blocks walks the content line by line,
 * gathers text lines into paragraphs, and closes a paragraph wherever a line is an image address.
 * The secondary constructor stores its text as content and leaves title null.
 */
package newsmodel

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * A news item or push message shown by the reader. [type] 1 is a push message, 2 a news
 * article. [content] is the article text; lines holding only an image address become image
 * blocks.
 */
class NewsArticle(
    val articleId: Long,
    val type: Int,
    val date: String,
    val title: String? = null,
    val content: String? = null
) {
    /** A push message: only its text is known. */
    constructor(articleId: Long, type: Int, date: String, text: String) :
        this(articleId, type, date, null, text)

    fun type(): Int = type

    fun title(): String? = title

    /** The date as "dd.MM.yyyy HH:mm", or the raw value when it cannot be parsed. */
    fun subtitle(): String? = try {
        DateTime.parse(date).toString(DateTimeFormat.forPattern("dd.MM.yyyy HH:mm"))
    } catch (e: IllegalArgumentException) {
        date
    }

    /** The content split into paragraphs; null when there is no content. */
    fun blocks(): List<NewsBlock>? {
        // For a text line, an image line and a text line, the result is TextBlock, ImageBlock,
        // TextBlock. Blank lines inside a paragraph are kept, and paragraphs that are only
        // whitespace are dropped.
        val text = content ?: return null
        val blocks = ArrayList<NewsBlock>()
        val paragraph = StringBuilder()
        fun flush() {
            // Trimming also removes the newline appended after every line.
            val value = paragraph.toString().trim()
            if (value.isNotEmpty()) blocks.add(NewsBlock.TextBlock(value))
            paragraph.setLength(0)
        }
        for (line in text.split('\n')) {
            val trimmed = line.trim()
            if (IMAGE_LINE.matches(trimmed)) {
                flush()
                blocks.add(NewsBlock.ImageBlock(trimmed))
            } else {
                // The untrimmed line is appended, so indentation inside a paragraph survives; only
                // the paragraph's two ends are trimmed.
                paragraph.append(line).append('\n')
            }
        }
        flush()
        return blocks
    }

    sealed class NewsBlock {
        abstract fun content(): String

        class TextBlock(private val text: String) : NewsBlock() {
            override fun content(): String = text
        }

        class ImageBlock(private val url: String) : NewsBlock() {
            override fun content(): String = url
        }
    }

    companion object {
        /**
         * Case-insensitive. The whole line must be an http or https address ending in png, jpg,
         * jpeg, gif or webp, optionally followed by a query.
         */
        private val IMAGE_LINE = Regex("(?i)^https?://\\S+\\.(png|jpe?g|gif|webp)(\\?\\S*)?$")
    }
}
