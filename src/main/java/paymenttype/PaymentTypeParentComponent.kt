package paymenttype

/** A component that opens the payment type choice: the single-choice dialog's builder provider. */
typealias PaymentTypeParentComponent = singlechoicedialog.SingleChoiceDialogBuilder
