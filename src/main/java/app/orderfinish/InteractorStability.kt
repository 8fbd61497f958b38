/*
 * Empty class with no members; InteractorProvider takes and stores an instance.
 */
package app.orderfinish

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0) class InteractorStability
