/*
 * Runs a deferred sheet action: mode 0 toggles the sheet, and any other mode calls showOnLayout on
 * it.
 */
package app.ui

import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet

class SheetHideRunnable(
    val sheet: BaseBottomSheet<*, *>,
    val mode: Int
) : Runnable {

    override fun run() {
        when(mode){
           0->{
                sheet.toggle()
           }
           else->{
               BaseBottomSheet.showOnLayout(sheet)
           }
        }


    }
}
