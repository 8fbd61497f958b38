package entity

/** A news article as kept in the local table_news; [isRead] is stored as is_new_news = 0. */
data class SavedNews(
    val id: Long,
    val title: String?,
    val content: String?,
    val date: String,
    val isRead: Boolean
)
