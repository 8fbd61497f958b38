package session

/** Same object as ru.aldera.hivetaxidriverapp.model.UserSession. */
typealias UserSession = ru.aldera.hivetaxidriverapp.model.UserSession
