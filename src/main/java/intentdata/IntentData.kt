/*
 * Lets code refer to push.PushMessage under the name IntentData.
 */
package intentdata

typealias IntentData = push.PushMessage
