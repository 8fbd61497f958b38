/*
 * Example: a 200-character comment passes, 201 characters fail, and three spaces fail as blank.
 */
package ribs.hitchhikecreateticket

/** A ticket's comment is taken when it is not blank and at most [MAX_LENGTH] characters long. */
object CommentValidator : (String) -> Boolean {
    const val MAX_LENGTH = 200

    override fun invoke(comment: String): Boolean = comment.isNotBlank() && comment.length <= MAX_LENGTH
}
