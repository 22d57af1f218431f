/*
 * Keeps every slide show client row seen in this session, keyed by device ID, plus active and
 * denied counts per user source, held on the Enum_UserSource objects in oSourceByValue. A refresh
 * from a source follows a fixed order. ClearAllConnectionsOfType drops that source's rows from the
 * slide show. AddConnection then fetches or creates each reported user's row through
 * GetRowConnection and, the first time, gives it an order number and an allowed state. CountUsers
 * then recounts the source. The count queries only reflect the last CountUsers or UpdateCount, and
 * iteration visits rows from the highest iOrder down.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionSlideShowDefault;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.Web.Cmd_GSSSlideShowUsers;
import com.melvilor.groupslideshow.Web.ThreadUtil_ChangeUserDenied;
import com.melvilor.groupslideshow.Xfer.TxWaitForConnections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * This class manage the list of slide show clients
 * It's a collection - does for loops easily
 */
public class ConnectionMgr implements Iterable<Row_Connection>
{
    /**
     * Maps each source's Value() to its Enum_UserSource object; the count fields are read and
     * written on these objects, not on this manager.
     */
    private final SparseArray<Enum_UserSource> oSourceByValue = new SparseArray<>();
    /**
     * Next order number to hand out; it starts at 1 because AddConnection treats iOrder 0 as a row
     * not yet ordered, so rows get 1, 2, 3 in first-seen order.
     */
    private int iConnectionNum = 1;
    /**
     * Rows are only ever added here; leaving the slide show clears bInSlideShow but keeps the row
     * and its iOrder.
     */
    private final ConcurrentHashMap<String, Row_Connection> oRowConnectionByDeviceID = new ConcurrentHashMap<>();

    public ConnectionMgr()
    {
        // Registers every source from Enum_UserSource by index so lookups by Value() find the
        // object that carries the counts.
        for(int iIndex=0;iIndex<Enum_UserSource.Count(); iIndex++)
        {
            Enum_UserSource oEnum_UserSource = Enum_UserSource.ByIndex(iIndex);
            oSourceByValue.append(oEnum_UserSource.Value(),oEnum_UserSource);
        }
    }
    //----------------------------------
    public boolean NoGuests()
    {
        // True only when no source has any active or denied user; it is the exact negation of
        // Any().
        for (int iIndex = 0; iIndex < oSourceByValue.size() ; iIndex++)
        {
            Enum_UserSource oEnum_UserSource = oSourceByValue.valueAt(iIndex);
            if(oEnum_UserSource.iNumActiveUsers!=0 || oEnum_UserSource.iNumDeniedUsers!=0)
                return false;
        }
        return true;
    }
    //----------------------------------
    public boolean Any()
    {
        // Denied users count as well, so a session with only denied guests still returns true.
        for (int iIndex = 0; iIndex < oSourceByValue.size() ; iIndex++)
        {
            Enum_UserSource oEnum_UserSource = oSourceByValue.valueAt(iIndex);
            if(oEnum_UserSource.iNumActiveUsers!=0 || oEnum_UserSource.iNumDeniedUsers!=0)
                return true;
        }
        return false;
    }
    //----------------------------------
    public boolean AnyActive(Enum_UserSource eUserSource)
    {
        return NumActive(eUserSource) != 0;
    }
    //----------------------------------
    public boolean AnyActive()
    {
        // Unlike Any(), only active users count here; denied users are ignored.
        for (int iIndex = 0; iIndex < oSourceByValue.size() ; iIndex++)
        {
            Enum_UserSource oEnum_UserSource = oSourceByValue.valueAt(iIndex);
            if(oEnum_UserSource.iNumActiveUsers!=0)
            {
                return true;
            }
        }
        return false;
    }
    //----------------------------------
    public int NumActive(Enum_UserSource eUserSource)
    {
        // eUserSource must have a Value() registered in the constructor, otherwise get returns
        // null and reading the count throws.
        Enum_UserSource oEnum_UserSource = oSourceByValue.get(eUserSource.Value());
        return oEnum_UserSource.iNumActiveUsers;
    }
    //----------------------------------
    public int NumActive()
    {
        int iNumActiveUsers = 0;
        // Sums active users over all sources; denied users are not included.
        for (int iIndex = 0; iIndex < oSourceByValue.size() ; iIndex++)
        {
            Enum_UserSource oEnum_UserSource = oSourceByValue.valueAt(iIndex);
            iNumActiveUsers += oEnum_UserSource.iNumActiveUsers;
        }
        return iNumActiveUsers;
    }
    //----------------------------------
    /**
     *
     * @param eFromUserSource
     * @param iDownloadPct         percentage of the active users of this source that have been transmitted to
     */
    public void SetTransmitPercent(Enum_UserSource eFromUserSource, int  iDownloadPct  )
    {
        // Converts the percentage into a count of transmitted users, rounded to nearest: 7 active
        // at 50% gives 3.5, stored as 4.
        Enum_UserSource eUserSource = oSourceByValue.get(eFromUserSource.Value());
        eUserSource.iNumTransmitted = (int) Math.round(NumActive(eUserSource) * iDownloadPct / 100.0) ;
    }
    //----------------------------------
    public int GetTransmitPercent(Enum_UserSource eFromUserSource)
    {
        // Turns the stored count back into a percentage; integer division truncates, so 4 of 7
        // reports 57, not the 50 that was set.
        Enum_UserSource eUserSource = oSourceByValue.get(eFromUserSource.Value());
        int iNumTransmitted = eUserSource.iNumTransmitted;
        int iNumActive = eUserSource.iNumActiveUsers;
        // With no active users the source reports 100, so an empty source never reads as still
        // transmitting.
        return ( iNumActive == 0 ) ? 100: iNumTransmitted*100/iNumActive;
    }
    //----------------------------------
    public void UpdateCount(Enum_UserSource eUserSource, int iInc)
    {
        // Moves users between denied and active without changing their total: +1 turns one denied
        // user active, -1 turns one active user denied.
        Enum_UserSource oEnum_UserSource = oSourceByValue.get(eUserSource.Value());
        oEnum_UserSource.iNumActiveUsers+= iInc;
        oEnum_UserSource.iNumDeniedUsers-= iInc;
    }
    //----------------------------------
    private void ClearAllConnectionsOfType(Enum_UserSource eUserSource)
    {
        // Rows keep their iOrder, so a row reported again afterwards takes the already-known
        // branch in AddConnection. The match is by object identity, while CountUsers compares
        // Value().
        for (Row_Connection oRow_Connection : this)
        {
            if(oRow_Connection.eUserSource == eUserSource)
            {
                oRow_Connection.bInSlideShow = false;
            }
        }
    }
    //----------------------------------
    private void CountUsers(Enum_UserSource eUserSource)
    {
        // Both counts are reset first, so the result depends only on rows currently in the slide
        // show. Allowed rows count as active and the rest as denied.
        eUserSource.iNumDeniedUsers = 0;
        eUserSource.iNumActiveUsers = 0;
        for (Row_Connection oRow_Connection : this)
        {
            if(oRow_Connection.bInSlideShow)
            {
                if(eUserSource.Value() == oRow_Connection.eUserSource.Value())
                {
                    if(oRow_Connection.bAllowed == false)
                    {
                        eUserSource.iNumDeniedUsers++;

                    }
                    else
                    {
                        eUserSource.iNumActiveUsers++;
                    }
                }
            }
        }
    }
    //----------------------------------
    public void AddUsersFromResponseMC(Activity oActivity,
                                       LayoutInflater oLayoutInflater,
                                       Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener,
                                       ArrayList<TxWaitForConnections.OneUser> oUserList )
    {
        // Clearing first means multicast users missing from oUserList drop out of the slide show;
        // recounting last makes the counts match the new flags.
        Enum_UserSource oSource = oSourceByValue.get(Enum_UserSource.MULTICAST.Value());
        ClearAllConnectionsOfType(oSource);
        for(TxWaitForConnections.OneUser oConn : oUserList)
        {
            // Multicast users have no GSS device ID (0) and are never anonymous; denied is the
            // inverse of the reported bAllowed. A true result means the row is allowed here but
            // the client reported it denied, so the reported row is marked allowed.
            if(AddConnection( oActivity, oLayoutInflater, oListener,
                            oConn.oPerformXfer.sDeviceName,
                            oConn.oPerformXfer.sDeviceName,
                            0,
                            oConn.oPerformXfer.sDeviceID,
                            !oConn.oRow_Connection.bAllowed,
                            oConn.oRow_Connection.iPxWidth,
                            oConn.oRow_Connection.iPxHeight,
                            oConn.oRow_Connection.dInchWidth,
                            oConn.oRow_Connection.dInchHeight,
                            false,
                            oSource  ))
            {
                oConn.oRow_Connection.bAllowed = true;
            }
        }

        CountUsers(oSource);
    }
    //----------------------------------
    public void ClearUsers(Enum_UserSource oUserSource )
    {
        // Takes every user of this source out of the slide show; the recount then leaves both of
        // its counts at zero.
        Enum_UserSource oSource = oSourceByValue.get(oUserSource.Value());
        ClearAllConnectionsOfType(oSource);
        CountUsers(oSource);
    }
    //----------------------------------
    public void AddUsersFromResponseIPPort( Activity oActivity,
                                            LayoutInflater oLayoutInflater,
                                            Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener,
                                            Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oSSU_Response )
    {
        // Same clear, add, recount order as the multicast refresh. The AddConnection result is
        // ignored here because for IP_PORT it already notifies the server itself.
        Enum_UserSource oSource = oSourceByValue.get(Enum_UserSource.IP_PORT.Value());
        ClearAllConnectionsOfType(oSource);
        for(Cmd_GSSSlideShowUsers.Response_GSSSlideShowOneUser oUser : oSSU_Response.oaGSSSlideShowOneUser)
        {
            AddConnection(oActivity, oLayoutInflater, oListener,
                            oUser.sDeviceName,
                            oUser.sDeviceName,
                            oUser.iGSSDeviceID,
                            oUser.sDeviceID,
                            oUser.bDenied,
                            oUser.iPxWidth,
                            oUser.iPxHeight,
                            oUser.dInchWidth,
                            oUser.dInchHeight,
                            oUser.bAnonymous,
                            oSource );
        }
        CountUsers(oSource);
    }
    //----------------------------------
    public void BuildConnectionList( List_Connections oConnectionList )
    {
        // Rebuilds the list from scratch with only rows in the slide show, in iterator order and
        // keyed by _id, then notifies the adapter once at the end.
        oConnectionList.Clear();
        for (Row_Connection oRow_Connection : this)
        {
            if(oRow_Connection.bInSlideShow)
            {
                oConnectionList.AddItem(oRow_Connection._id, oRow_Connection, false);
            }
        }
        oConnectionList.notifyDataSetChanged();
    }

    //----------------------------------
    @Override
    public Iterator<Row_Connection> iterator()
    {
        // Each iterator works on a snapshot taken when it is created, so rows added to the map
        // later are not visited.
        Iterator<Row_Connection> it = new Iterator<Row_Connection>()
        {
            // Rows are keyed by iOrder; SparseArray keeps one value per key, so if two rows share
            // an iOrder only the last one appended is visited.
            private final SparseArray<Row_Connection> oaOrderedConnection = BuildSparseArray();
            // Starts past the last entry and walks backwards, so the row with the highest iOrder
            // comes first.
            private int iCurrentIndex = oaOrderedConnection.size();
            //----------------------------------
            private SparseArray<Row_Connection> BuildSparseArray()
            {
                SparseArray<Row_Connection> oaOrderedConnection = new SparseArray<>();
                for(Row_Connection oRowConnection : oRowConnectionByDeviceID.values())
                {
                    oaOrderedConnection.append(oRowConnection.iOrder,oRowConnection);
                }
                return oaOrderedConnection;
            }
            //----------------------------------
            @Override
            public boolean hasNext()
            {
                return iCurrentIndex > 0;
            }
            //----------------------------------
            @Override
            public Row_Connection next()
            {
                // Pre-decrement: with three rows, next() returns indexes 2, 1 and then 0, after
                // which hasNext() is false.
                return oaOrderedConnection.valueAt(--iCurrentIndex);
            }
            //----------------------------------
            @Override
            public void remove()
            {
            }
        };
        return it;
    }
    //----------------------------------
    private void SetAllowedFromSettings( Activity oActivity,
                                         LayoutInflater oLayoutInflater, Row_Connection oRowConnection ,
                                         Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener )
    {
        // Sets bAllowed for a row the first time it joins this session. Anonymous rows use the
        // global anonymous option instead of their own stored option.
        Enum_ConnectionUserDefault eConnectionUserDefault;

        // if the user is anonymous, assign a global setting
        if(oRowConnection.bAnonymous)
        {
            eConnectionUserDefault = Config.AnonymousConnectionOptions_Get();
        }
        else
        {
            eConnectionUserDefault = oRowConnection.eConnectionUserDefault;
        }

        // Only the two prompt outcomes open Dialog_ConnectionOptions, and they set bAllowed to
        // false before showing it. A value not listed here leaves bAllowed unchanged.
        switch (eConnectionUserDefault)
        {
            case USE_GLOBAL_DEFAULT:
                // USE_GLOBAL_DEFAULT resolves to the slide-show-wide default saved by
                // Dialog_ConnectionDefaults.
                Enum_ConnectionSlideShowDefault eConnectionSlideShowDefault = Config.ConnectionDefault_Get();
                switch (eConnectionSlideShowDefault)
                {
                    case AUTO_CONNECT:
                        oRowConnection.bAllowed = true;
                        // Only the connect outcomes tell the server the user is not denied, and
                        // not for multicast users; the deny and prompt outcomes send nothing here.
                        if(oRowConnection.eUserSource != Enum_UserSource.MULTICAST)
                            ThreadUtil_ChangeUserDenied.Run(oRowConnection.iGSSDeviceID,false);
                        break;
                    case AUTO_DENY:
                        oRowConnection.bAllowed = false;
                        break;
                    case PROMPT_FOR_EACH:
                        oRowConnection.bAllowed = false;
                        Dialog_ConnectionOptions.Run(oActivity, oLayoutInflater, oRowConnection, oListener, true);
                        break;
                }
                break;
            case ALWAYS_PROMPT:
                oRowConnection.bAllowed = false;
                Dialog_ConnectionOptions.Run(oActivity, oLayoutInflater, oRowConnection, oListener, true);
                break;
            case ALWAYS_CONNECT:
                oRowConnection.bAllowed = true;
                if(oRowConnection.eUserSource != Enum_UserSource.MULTICAST)
                    ThreadUtil_ChangeUserDenied.Run(oRowConnection.iGSSDeviceID,false);
                break;
            case ALWAYS_DENY:
                oRowConnection.bAllowed = false;
        }
    }
    //----------------------------------
    public Row_Connection  GetRowConnection(String sDeviceID, String sDeviceName, int iGSSDeviceID, boolean bAnonymous)
    {
        // Looks in three places in turn: the in-memory map, then the database by device ID, then a
        // new row. Every result is cached, so later calls for the same device return the same
        // object.
        Row_Connection oRowConnection = oRowConnectionByDeviceID.get( sDeviceID);
        if(oRowConnection!= null)
        {
            return oRowConnection;
        }
        else
        {
            Row_Connection oRowLoaded = Application_GroupSlideShow.oTableConnection.DBLoadOne(sDeviceID);
            if(oRowLoaded != null)
            {
                // A loaded row takes the caller's GSS device ID in memory; it is not written back
                // to the database here.
                oRowLoaded.iGSSDeviceID = iGSSDeviceID;
                oRowConnectionByDeviceID.put( oRowLoaded.sDeviceID,oRowLoaded   );
                return oRowLoaded;
            }
            else
            {
                // sDeviceName is only used when a row is created; a renamed existing device is
                // handled in AddConnection.
                Row_Connection oRowNew = new Row_Connection(sDeviceName,
                        "",
                        iGSSDeviceID,
                        sDeviceID,
                        Enum_ConnectionUserDefault.USE_GLOBAL_DEFAULT
                        )   ;
                oRowNew.bAnonymous = bAnonymous;
                // Anonymous rows stay in memory only and are never inserted into the database.
                if(oRowNew.bAnonymous==false)
                {
                    Application_GroupSlideShow.oTableConnection.Insert(oRowNew);
                }
                oRowConnectionByDeviceID.put(  oRowNew.sDeviceID,oRowNew   );
                return oRowNew;
            }
        }
    }
    //----------------------------------
    private boolean AddConnection( Activity oActivity,
                                   LayoutInflater oLayoutInflater,
                                   Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener, String sUserName, String sDisplayName, int iGSSDeviceID, String sDeviceID, boolean bDenied,
                                   int iPxWidth, int iPxHeight, double dInchWidth, double dInchHeight,
                                   boolean bAnonymous,
                                   Enum_UserSource eUserSource)
    {
        // Returns true only for a row already ordered in this session that is allowed here while
        // the caller reports it denied.
        boolean bNeedToResend = false;

        Row_Connection oRowConnection =  GetRowConnection(sDeviceID, sUserName, iGSSDeviceID, bAnonymous)  ;
        // Screen size, anonymity and the allowed decision are set only on this first pass; later
        // reports of the same device do not refresh them.
        if(oRowConnection.iOrder == 0)
        {
            oRowConnection.iOrder = iConnectionNum++;
            oRowConnection.iPxWidth = iPxWidth;
            oRowConnection.iPxHeight = iPxHeight;
            oRowConnection.dInchWidth = dInchWidth;
            oRowConnection.dInchHeight = dInchHeight;
            oRowConnection.bAnonymous = bAnonymous;
            oRowConnection.eUserSource = eUserSource;
            SetAllowedFromSettings(oActivity, oLayoutInflater, oRowConnection,   oListener);
        }
        else
        {
            // A changed user name or GSS device ID is written back to the database with Update.
            if( (!oRowConnection.sUserName.equals(sUserName)) || (oRowConnection.iGSSDeviceID !=  iGSSDeviceID))
            {
                oRowConnection.sUserName = sUserName;
                oRowConnection.iGSSDeviceID = iGSSDeviceID;
                Application_GroupSlideShow.oTableConnection.Update(oRowConnection);
            }
            if(oRowConnection.bAllowed && bDenied)
            {
                // the client incorrectly thinks it is denied - so allow it again
                bNeedToResend = true;

                // Only IP_PORT users are told here that they are not denied; multicast callers act
                // on the true return value instead.
                if(eUserSource == Enum_UserSource.IP_PORT)
                {
                    ThreadUtil_ChangeUserDenied.Run(oRowConnection.iGSSDeviceID, false);
                }
                else if(eUserSource == Enum_UserSource.MULTICAST)
                {
                }
            }
        }
        // These run on every call, so a row moves to whichever source reported it last and is
        // always marked in the slide show.
        oRowConnection.eUserSource = eUserSource;
        oRowConnection.bInSlideShow = true;
        return bNeedToResend;
    }
}
