package payment;

import com.nf.adapter.BaseAdapter;

/** The app's pay adapter; type tells which key it was registered under (2 pay, 1 play). */
public class PaymentHelper extends BaseAdapter {
    public int type;
}
