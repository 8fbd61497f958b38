package newsfeed

/** Same class as newsmodel.NewsArticle. */
typealias NewsArticle = newsmodel.NewsArticle
