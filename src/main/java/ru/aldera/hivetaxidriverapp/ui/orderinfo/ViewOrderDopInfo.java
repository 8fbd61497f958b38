/*
 * A FrameLayout that, once its own inflation finishes, inflates o_i_cont_dop_info as its first
 * child and binds the option and comment views inside it. bindInfo then fills those views from a
 * route point and tariff options, but only when bVisaReadProgress is true. bindInfo must run after
 * onFinishInflate, because the bound fields are null before that.
 */
package ru.aldera.hivetaxidriverapp.ui.orderinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ViewOrderDopInfo extends FrameLayout{

    @BindView(R.id.io_addr_comment) TextView ioAddrComment;
    @BindView(R.id.io_comment_text) TextView ioCommentText;
    @BindView(R.id.cont_io_addr_comment) LinearLayout contIoAddrComment;
    @BindView(R.id.io_comment)LinearLayout ioComment;
    @BindView(R.id.io_options)LinearLayout ioOptions;
    @BindView(R.id.io_dop_text)TextView ioDopText;
    /**
     * Guards onFinishInflate so the content is inflated and added only once.
     */
    private boolean initialized;

    public ViewOrderDopInfo(@NonNull Context context) {
        super(context);
    }

    public ViewOrderDopInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewOrderDopInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindInfo(RoutePoint rp, List<WS_TariffOption> options, final boolean bVisaReadProgress) {

        if(!bVisaReadProgress) return;

        // With no options, ioOptions keeps whatever visibility the layout or an earlier call left
        // on it.
        if (rp != null && options != null && options.size() != 0) {
            ioOptions.setVisibility(View.VISIBLE);
            StringBuilder result = new StringBuilder();
            for (WS_TariffOption option : options) {
                result.append(option.title);
                result.append("\n");
            }

            // Drops the final newline; for example, titles A and B build "A\nB\n", which becomes
            // "A\nB". The non-empty check above ensures the length is at least one.
            result = new StringBuilder(result.substring(0, result.length() - 1));

            ioDopText.setText(result.toString().trim());
        }

        if(rp == null) return;

        String comment = rp.getAddressComment();

        if(comment != null && !comment.isEmpty())
        {
            contIoAddrComment.setVisibility(View.VISIBLE);
            ioAddrComment.setText(comment.trim());
        }
        else
            contIoAddrComment.setVisibility(View.GONE);

        // The point comment is read as a field, while the address comment comes from a getter;
        // each hides its container when empty.
        String str = rp.comment;
        if(str != null && !str.isEmpty()){
            ioComment.setVisibility(View.VISIBLE);
            ioCommentText.setText(str);
        } else {
            ioComment.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // isInEditMode skips the inflation in the layout editor preview.
        if(initialized || isInEditMode()) return;
        initialized = true;

        final View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.o_i_cont_dop_info,this,false);
        ButterKnife.bind(this,contentView);
        addView(contentView,0);

    }
}
