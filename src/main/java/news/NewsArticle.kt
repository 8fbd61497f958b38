package news

/** Same class as newsmodel.NewsArticle. */
typealias NewsArticle = newsmodel.NewsArticle
