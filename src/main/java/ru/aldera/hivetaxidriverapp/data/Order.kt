package ru.aldera.hivetaxidriverapp.data

/** The order the order work view shows: the same class as driverdata.OrderInfo. */
typealias Order = driverdata.OrderInfo
