/*
 * Shows a withdrawals list screen. Requests go out through AppServiceFacade under a session id
 * that InstanceIdPool allocates for this view, and replies come back through receive. A
 * GridDataPacket reply becomes per-row text and color tables, which are handed to the list adapter
 * on the UI thread. An ErrorResponse is routed by its code to an alert, a confirmation dialog, a
 * row task or a hidden update action. onForeground starts the status request, runtime parameters
 * can start more, and onRemove releases the session id; helper tasks and listeners reach the
 * private fields through the static accessors at the end.
 */
package com.evtanix.android.weituo.component.v14;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AlertDialogTask;
import unnamed.ConfirmDialogTask;
import unnamed.WithDrawalsRowRunnable;
import unnamed.WithDrawalsRefreshRunnable;
import unnamed.ResultItemClickListener;
import unnamed.WithdrawClickListener;
import unnamed.ResultTableAdapter;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.ActionData;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;

public class WithDrawals extends WeiTuoActionbarFrame implements ComponentLifecycle, RequestHandler
{
    public static final String TAG = "WithDrawals";
    /**
     * Column ids read from each GridDataPacket reply, in display order; a column missing from the reply
     * is left null in every row.
     */
    private int columnIds[] = {
        2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102
    };
    private ResultTableAdapter adapter;
    private ListView listView;
    private TextView emptyNoteView;
    private Button confirmButton;
    private int selectedIndex;
    /**
     * dialog, withdrawButton and cancelButton are written only through the static setters below,
     * which the helper tasks call.
     */
    private Dialog dialog;
    private Button withdrawButton;
    private Button cancelButton;

    public WithDrawals(Context context)
    {
        super(context);
        selectedIndex = 0;
    }

    public WithDrawals(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        selectedIndex = 0;
    }

    public WithDrawals(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        selectedIndex = 0;
    }

    public int OnNotifyProcess(String s)
    {
        return 0;
    }

    /**
     * Posts an alert task to the UI thread with the title, the message and the error code that
     * selected it.
     */
    private void postMessage(final String title, final String msg, final int errorCode)
    {
        post(new AlertDialogTask(this, title, msg, errorCode));
    }

    private void requestData()
    {
        int sessionId = getSessionId();
        // requestData and requestStatus differ only in the id pair and body they send;
        // requestStatus and requestDetail share the pair 2683 and 1806.
        AppServiceFacade.sendRequestAuto(2619, 1822, sessionId, "reqctrl=4630");
    }

    private void requestStatus()
    {
        int sessionId = getSessionId();
        AppServiceFacade.sendRequestAuto(2683, 1806, sessionId, "");
    }

    public void requestDetail(int i)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Example: i = 3 sends the body
        // "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=3\r\n" with the same ids as
        // requestStatus.
        stringbuilder.append((new StringBuilder()).append("reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=").append(i).append("\r\n").toString());
        int sessionId = getSessionId();
        AppServiceFacade.sendRequestAuto(2683, 1806, sessionId, stringbuilder.toString());
    }

    private void resetAdapter()
    {
        // Clearing both tables and notifying the adapter empties the visible list.
        adapter.setTexts((String[][])null);
        adapter.setColors((int[][])null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks InstanceIdPool for an id tied to this view; if allocation throws FrameParseException,
     * the trace is printed and 0 is used as the session id.
     */
    private int getSessionId()
    {
        int sessionId = 0;
        try
        {
            sessionId = InstanceIdPool.allocateId(this);
        }
        catch (FrameParseException registrationException)
        {
            registrationException.printStackTrace();
        }
        return sessionId;
    }

    private void initViews()
    {
        // Views are looked up only after inflation has finished; until then adapter and the view
        // fields are null, so receive's refresh and resetAdapter rely on onFinishInflate having
        // run.
        adapter = new ResultTableAdapter(this);
        listView = (ListView)findViewById(R.id.codelist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResultItemClickListener(this));
        confirmButton = (Button)findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new WithdrawClickListener(this));
        emptyNoteView = (TextView)findViewById(R.id.empty_note);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    public void lock()
    {
    }

    public void onActivity()
    {
    }

    public void onBackground()
    {
    }

    public void onForeground()
    {
        // 8 is View.GONE, so the empty-list note is hidden each time the page comes to the
        // foreground, before the status request goes out.
        emptyNoteView.setVisibility(8);
        requestStatus();
    }

    public void onPageFinishInflate()
    {
    }

    public void onRemove()
    {
        // Returns the id allocated through getSessionId to the pool when the page is removed.
        InstanceIdPool.releaseId(this);
    }

    public void parseRuntimeParam(ActionParam pagedata)
    {
        // Only parameters of type 30 are handled, and their value is cast to ActionData. Id 6812
        // registers UpdateAction(1, 1722), id 6813 repeats the status request, and any other id
        // does nothing.
        if (pagedata.getType() == 30)
        {
            Object obj = pagedata.getValue();
            switch (((ActionData) (obj)).getId())
            {
            default:
                break;

            case 6812: 
                obj = new UpdateAction(1, 1722);
                AppServiceFacade.registerCallback(((UpdateAction) (obj)));
                break;

            case 6813: 
                requestStatus();
                break;
            }
            return;
        } else
        {
            return;
        }
    }

    public void receive(BaseDecoder banktransferdata)
    {
        if (banktransferdata instanceof GridDataPacket)
        {
            GridDataPacket listdata = (GridDataPacket)banktransferdata;
            int rowCount = listdata.getRowCount();
            int columnCount = columnIds.length;
            // Example: 4 rows and the 9 column ids give 4 x 9 tables. A column whose texts or
            // colors are missing keeps null texts and 0 colors in all 4 rows.
            String texts[][] = new String[rowCount][columnCount];
            int colors[][] = new int[rowCount][columnCount];
            for (int column = 0; column < columnCount && column < columnIds.length; column++)
            {
                int columnId = columnIds[column];
                String columnTexts[] = (String[])listdata.getData(columnId);
                int columnColors[] = listdata.getColors(columnId);
                if (columnTexts == null || columnColors == null)
                {
                    continue;
                }
                // Entries 0 to rowCount-1 of each column array are copied into the row-major
                // tables.
                for (int row = 0; row < rowCount; row++)
                {
                    texts[row][column] = columnTexts[row];
                    colors[row][column] = columnColors[row];
                }

            }

            // The adapter data is swapped and redrawn in a task posted to the UI thread, since
            // replies can come off it.
            post(new WithDrawalsRefreshRunnable(this, texts, colors));
        } else
        if (banktransferdata instanceof ErrorResponse)
        {
            ErrorResponse fileinfo = (ErrorResponse)banktransferdata;
            int code = fileinfo.getCode();
            // Codes 3001 to 3007, and any code not listed, fall to the default branch and post a
            // WithDrawalsRowRunnable with the whole response.
            switch (code)
            {
            case 3001: 
            case 3002: 
            case 3003: 
            case 3004: 
            case 3005: 
            case 3006: 
            case 3007: 
            default:
                post(new WithDrawalsRowRunnable(this, fileinfo));
                break;

            case 3000: 
                // Code 3000 shows nothing here; it registers an UpdateAction(0, 2602) marked not
                // visible.
                UpdateAction request = new UpdateAction(0, 2602);
                request.setVisible(false);
                AppServiceFacade.registerCallback(request);
                break;

            case 3024: 
                // 3024 shows a confirmation dialog, while 3008 and 3009 show an alert that also
                // carries the code.
                showDialog(fileinfo.getTitle(), fileinfo.getMessage(), getContext());
                break;

            case 3008: 
            case 3009: 
                postMessage(fileinfo.getTitle(), fileinfo.getMessage(), code);
                break;
            }
        }
    }

    public void request()
    {
    }

    public void showDialog(String s, final String message, Context context)
    {
        // Posts a ConfirmDialogTask built from this view and the message to the UI thread.
        post(new ConfirmDialogTask(this, message));
    }

    public void unlock()
    {
    }

    // Accessors used by the helper tasks and listeners
    public static ResultTableAdapter getAdapter(WithDrawals withdrawals)
    {
        return withdrawals.adapter;
    }

    public static Dialog setDialog(WithDrawals withdrawals, Dialog dialog1)
    {
        withdrawals.dialog = dialog1;
        return dialog1;
    }

    public static Button setCancelButton(WithDrawals withdrawals, Button button)
    {
        withdrawals.cancelButton = button;
        return button;
    }

    public static Button setWithdrawButton(WithDrawals withdrawals, Button button)
    {
        withdrawals.withdrawButton = button;
        return button;
    }

    public static TextView getEmptyNoteView(WithDrawals withdrawals)
    {
        return withdrawals.emptyNoteView;
    }

    public static void callRequestStatus(WithDrawals withdrawals)
    {
        withdrawals.requestStatus();
    }

    public static void callResetAdapter(WithDrawals withdrawals)
    {
        withdrawals.resetAdapter();
    }

    public static Dialog getDialog(WithDrawals withdrawals)
    {
        return withdrawals.dialog;
    }

    public static Button getCancelButton(WithDrawals withdrawals)
    {
        return withdrawals.cancelButton;
    }

    public static Button getWithdrawButton(WithDrawals withdrawals)
    {
        return withdrawals.withdrawButton;
    }

    public static void callRequestData(WithDrawals withdrawals)
    {
        withdrawals.requestData();
    }
}
