/*
 * Handles a choice from the menu that SearchCursorAdapter.showFunctionMenu builds. Index 0 opens
 * the app info dialog, and index 1 uploads logs to a URL built from a string resource and the
 * current user. The cases follow the order of R.array.function_items, and other indexes are
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.VelraVio.weituo.android.R;

class FunctionMenuListener implements DialogInterface.OnClickListener {
    final SearchCursorAdapter owner;

    FunctionMenuListener(SearchCursorAdapter searchcursoradapter) {
        this.owner = searchcursoradapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                owner.showAppInfo();
                break;
            }
            case 1: {// 上传日志
                StringBuffer sb = new StringBuffer();
                // A missing service state, or a null name or sid, becomes an empty string, so the
                // query reads "&username=&userid=" rather than containing "null".
                String userName = (AppServiceFacade.getServiceState() == null) ? "" : ((AppServiceFacade
                        .getServiceState().getUserName() == null) ? "" : AppServiceFacade.getServiceState().getUserName());
                String userId = (AppServiceFacade.getServiceState() == null) ? "" : ((AppServiceFacade
                        .getServiceState().getSid() == null) ? "" : AppServiceFacade.getServiceState().getSid());
                // The parameters are appended straight after the resource text with no separator
                // added, so the resource must end where the first parameter can begin.
                sb.append(owner.context.getResources().getString(R.string.upload_log_url));
                sb.append("platform=gphone").append("&appver=").append("G010.00.01.1.00")
                        .append("&username=").append(userName).append("&userid=").append(userId);
                LogcatWriter.getInstance().uploadLogs(owner.context, sb.toString(), userName);
                break;
            }
            default: {
                break;
            }
        }
    }
}
