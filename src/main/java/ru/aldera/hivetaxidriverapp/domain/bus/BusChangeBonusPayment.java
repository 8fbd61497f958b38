/*
 * Message carrying two BigDecimal amounts, a cash cost and a bonus cost, fixed at construction and
 * read through public final fields.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.math.BigDecimal;

/**
 * Класс-сообщение, посылаемое при изменении возможной стоимости заказа.
 */

public final class BusChangeBonusPayment {
    public final BigDecimal cashCost;
    public final BigDecimal bonusCost;

    public BusChangeBonusPayment(BigDecimal cashCost, BigDecimal bonusCost){
        this.cashCost = cashCost;
        this.bonusCost = bonusCost;
    }
}
