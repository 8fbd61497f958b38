/*
 * Three more names for the one DaggerAppComponent class, not separate components.
 */
package di

typealias AppComponent = DaggerAppComponent
typealias AppComponentImpl = DaggerAppComponent
typealias AppComponent2 = DaggerAppComponent
