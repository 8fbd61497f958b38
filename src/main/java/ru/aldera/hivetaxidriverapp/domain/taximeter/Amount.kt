package ru.aldera.hivetaxidriverapp.domain.taximeter

import java.math.BigDecimal

/**
 * A money amount of an order (cost, bonuses) in the account currency.
 */
data class Amount(val value: BigDecimal)
