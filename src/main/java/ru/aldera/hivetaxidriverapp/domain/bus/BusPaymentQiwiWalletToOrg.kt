package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Payment.qiwi.walletToOrg.
 */
class BusPaymentQiwiWalletToOrg
