/*
 * Every key goes through press, which keeps the shared state: typed is the raw key sequence for
 * the code check, and total, operator and operand are the running sum. Operators fold strictly
 * left to right with no precedence. Example: "2+3*4=" folds 2, then 2+3=5, then 5*4=20. "=" hands
 * typed to the listener before finishing the sum.
 */
package app.audio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A working calculator that hides the app. Each time "=" is pressed, the keys typed since the last
 * clear are handed to the listener (the configured code opens the app), and the sum is worked out.
 */
public class CalculatorFragment extends AudioFragment {
    public interface Listener {
        void onCodeEntered(String code);
    }

    private static final String[] KEYS = {
            "7", "8", "9", "/",
            "4", "5", "6", "*",
            "1", "2", "3", "-",
            "C", "0", "=", "+"};

    private Listener listener;
    private TextView display;
    /**
     * Holds every digit and operator since the last C or "="; it is cleared by both.
     */
    private final StringBuilder typed = new StringBuilder();
    /**
     * Null until the first operand is folded in; shown as "0" while null.
     */
    private BigDecimal total = null;
    /**
     * 0 means no operator is pending, which apply treats as "take the new operand".
     */
    private char operator = 0;
    private String operand = "";

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private BigDecimal apply(BigDecimal left, char op, BigDecimal right) {
        switch (op) {
            case '+': return left.add(right);
            case '-': return left.subtract(right);
            case '*': return left.multiply(right);
            // Division by zero leaves the left value unchanged. Otherwise the result is rounded
            // half-up to 8 decimals and trailing zeros are stripped: 10/4 gives 2.5, 1/3 gives
            // 0.33333333.
            case '/': return right.signum() == 0 ? left : left.divide(right, 8, RoundingMode.HALF_UP).stripTrailingZeros();
            // With no pending operator, the new operand replaces the total. Example: after "="
            // typing "5=" shows 5.
            default: return right;
        }
    }

    private void press(String key) {
        char c = key.charAt(0);
        if (c == 'C') {
            typed.setLength(0);
            total = null;
            operator = 0;
            operand = "";
            display.setText("0");
            return;
        }
        if (c == '=') {
            if (listener != null) {
                // The listener gets the keys on every "=", even when typed is empty.
                listener.onCodeEntered(typed.toString());
            }
            if (!operand.isEmpty()) {
                total = total == null ? new BigDecimal(operand) : apply(total, operator, new BigDecimal(operand));
            }
            display.setText(total == null ? "0" : total.toPlainString());
            // The total is kept, so an operator pressed next goes on from the result. Example:
            // after "2+3=" the keys "*2=" give 10.
            typed.setLength(0);
            operator = 0;
            operand = "";
            return;
        }
        typed.append(c);
        if (Character.isDigit(c)) {
            operand += c;
            display.setText(operand);
        } else {
            // Operators in a row fold nothing, and only the last one counts. Example: "5+-3="
            // gives 2.
            if (!operand.isEmpty()) {
                total = total == null ? new BigDecimal(operand) : apply(total, operator, new BigDecimal(operand));
                operand = "";
            }
            operator = c;
            display.setText(total == null ? "0" : total.toPlainString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        display = new TextView(getActivity());
        display.setGravity(Gravity.END);
        display.setTextSize(32);
        display.setText("0");
        layout.addView(display);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(4);
        for (String key : KEYS) {
            Button button = new Button(getActivity());
            button.setText(key);
            // Each button captures its own key string from the loop.
            button.setOnClickListener(view -> press(key));
            grid.addView(button);
        }
        layout.addView(grid);
        return layout;
    }
}
