/*
 * Holds the filter object sent inside an Order.view.apply request: diff is always serialized as
 * true, while radius, minimum cost and ordering are fixed by the constructor.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

final class WSSetOrdersViewApply$Request$OrdersViewApply$Filter
{
  @SerializedName("diff")
  final boolean diff = true;

  @SerializedName("radius")
  final Integer radius;

  @SerializedName("minOrderCost")
  final int minOrderCost;

  @SerializedName("ordering")
  final String ordering;

  WSSetOrdersViewApply$Request$OrdersViewApply$Filter(Integer radius, int minOrderCost, String ordering)
  {
    this.radius = radius;
    this.minOrderCost = minOrderCost;
    this.ordering = ordering;
  }
}
