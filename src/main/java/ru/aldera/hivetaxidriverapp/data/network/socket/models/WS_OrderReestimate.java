/*
 * A parsed reply holding exact BigDecimal amounts and the bill lines as ResultCheckItem; check
 * stays null when the server omits it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of Order.reestimate: the amount to pay, the total, the bonuses used and the bill.
 */
public class WS_OrderReestimate {
    public BigDecimal toPay;
    public BigDecimal total;
    public BigDecimal usedBonuses;
    public List<ResultCheckItem> check;
}
