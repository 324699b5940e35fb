/*
 * Shows a guest user's application grid. onCreate injects the GridView and sends a QueryAppStore
 * request. The callback parses the JSON reply, replaces the shared StaticCache lists and binds the
 * entries whose UserStatus is 1 to the grid. Tapping a cell starts the activity named by that
 * entry's AppClass. The back key must be pressed twice within two seconds to kill the process.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ApplicationAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainTouristActivity extends BaseActivity {

    @ViewInject( R.id.grid_application)
    private GridView gridView;

    private ApplicationAdapter adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main_tourist );
        // Injection must come before requestDatas, because the callback later sets the adapter on
        // gridView.
        ViewUtils.inject( this );
        requestDatas();
    }

    // 打开应用，与主页的应用列表相同
    @OnItemClick( R.id.grid_application )
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
        // The item comes from the grid's adapter and is cast, so the adapter's items must be
        // ReturnApplicationEntity or the cast throws.
        CommonUtil.startActivity( this, ( ( ReturnApplicationEntity )parent.getItemAtPosition( position ) ).AppClass );
    }

    private void requestDatas() {
        SendRecordDetailEntity< ? > sendEntity = new SendRecordDetailEntity();
        // Fixed guest query: UserID "tourist", Type 99, first page with up to 99 records.
        sendEntity.UserID = "tourist";
        sendEntity.Type = 99;
        sendEntity.PageIndex = 1;
        sendEntity.PageSize = 99;

        String url = PantoHttpRequestUtils.getUrl( "ApplicationService", "QueryAppStore" );
        // The reply arrives in QueryAppStore; until onSuccess reports success, the grid has no
        // adapter and shows nothing.
        PantoHttpRequestUtils.request( this, url, sendEntity, new QueryAppStore() );
    }


    private class QueryAppStore implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess( String result ) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full nested generic type, so Gson builds
            // ReturnApplicationEntity objects instead of generic maps.
            ReturnResultEntity< ReturnRecordDetailEntity< List< ReturnApplicationEntity>>> entity = gson.fromJson( result,
                    new TypeToken<ReturnResultEntity< ReturnRecordDetailEntity< List< ReturnApplicationEntity>>>>(){}.getType() );
            if( entity.isSuccess() ) {
                // The shared lists are replaced before filling, so a repeated request does not
                // duplicate entries; any reference taken to an old list no longer sees updates.
                clearApplications();
                // A null RecordDetail, an empty one, or null Datas in its first element gives an
                // empty list, so the grid binds with no items instead of throwing.
                List<ReturnApplicationEntity> datas = ( entity.RecordDetail == null || entity.RecordDetail.size() == 0 || entity.RecordDetail.get( 0 ).Datas == null )
                        ? new ArrayList<ReturnApplicationEntity>()
                        : entity.RecordDetail.get( 0 ).Datas;
                for( int i=0; i<datas.size(); ++i ){
                    // Only UserStatus 1 entries are kept; for example, statuses [1, 0, 1] put two
                    // apps in the grid.
                    if( 1 == datas.get( i ).UserStatus ){
                        StaticCache.applications.add( datas.get( i ) );
                    }
                }

                // The adapter is built directly on StaticCache.applications, the list that was
                // just filled.
                adapter = new ApplicationAdapter( MainTouristActivity.this, StaticCache.applications, 0 );
                gridView.setAdapter( adapter );
            }else{
                // When the server refuses, its RecordRemark is shown and the cache stays as
                // cleared only if isSuccess was true, so here neither the cache nor the grid is
                // touched.
                Toast.makeText( MainTouristActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT ).show();
            }
        }

        @Override
        public void onFailure() {
            // A connection failure leaves both the cache and the grid as they were.
            Toast.makeText( MainTouristActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Gives all five StaticCache lists new empty lists, but this class refills only applications;
     * the other four stay empty.
     */
    public void clearApplications(){
        StaticCache.applications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.studyApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.socialcontactApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.reportApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.informationApplications = new ArrayList<ReturnApplicationEntity>();
    }

    /**
     * 上次返回键退出的时间
     **/
    private long mLastBackTime = 0;
    /**
     * 两秒内点击两次返回键退出程序
     **/
    private long TIME_DIFF = 2000;

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            //获取现在的时间,判断退出程序
            long currentTime = (new Date()).getTime();
            // Same two-press rule as the student screen: the first press after launch compares
            // against 0, so it only arms the timer.
            if( currentTime - mLastBackTime < TIME_DIFF ) {
                android.os.Process.killProcess( android.os.Process.myPid() );
                return super.onKeyDown( keyCode, event );
            } else {
                mLastBackTime = currentTime;
                Toast.makeText( this, "再按一次将退出程序", 2000 ).show();
                // Returning true consumes the first press so the activity stays open.
                return true;
            }
        }
        return super.onKeyDown( keyCode, event );
    }

}
