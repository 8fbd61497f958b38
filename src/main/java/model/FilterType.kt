/*
 * The request type is ordinal plus one: ALL 1, REPLENISHMENTS 2, WITHDRAWALS 3, so reordering
 * changes requests.
 */
package model

/** Which operations the transactions list shows; the order gives the request's type 1..3. */
enum class FilterType {
    ALL,
    REPLENISHMENTS,
    WITHDRAWALS
}
