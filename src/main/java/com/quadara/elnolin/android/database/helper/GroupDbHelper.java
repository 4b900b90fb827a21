/*
 * Stores groups as rows in the content-provider table at TableGroup.CONTENT_URI, keyed on the "id"
 * column, through one shared instance. Server GroupInfoBean objects are written as rows by
 * createGroup and by insertOrUpdateItem. Rows are read back as GroupInfoBean or GroupFullBean,
 * with the admin list held as text in admin_json and converted by UtilsFactory.elnolinMapsUtils().
 * Dismissal, admin changes, member counts and the owning user each update single columns in place.
 * Every write stamps insert_time with the current time, which getDeleteGroup uses to find rows
 * that have not been written since a threshold. A separate near-by table holds group ids only.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.database.table.TableGroupNearBy;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupDbHelper extends BaseDbHelper
{
    private static GroupDbHelper mInstance;

    private GroupDbHelper( final Context context )
    {
        super( context );
    }

    /**
     * The first call fixes the Context. Later calls return the same instance and ignore their
     * argument.
     */
    public static GroupDbHelper getInstance( final Context context )
    {
        if ( mInstance == null )
        {
            mInstance = new GroupDbHelper( context );
        }
        return mInstance;
    }

    @Override
    public Uri getURL()
    {
        return TableGroup.CONTENT_URI;
    }

    @Override
    protected boolean isExistId( final String groupId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        if ( cursor != null )
        {
            final boolean isExist = cursor.getCount() > 0;
            cursor.close();
            return isExist;
        }
        return false;
    }

    @Override
    protected boolean isNotExistId( final String groupId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        if ( cursor != null )
        {
            final boolean isNotExist = !(cursor.getCount() > 0);
            cursor.close();
            return isNotExist;
        }
        return false;
    }

    /**
     * The result puts the manager uid first, followed by the uids parsed from admin_json. Example:
     * manager "7" with admins ["9","12"] gives ["7","9","12"]. If no row matches, or the cursor is
     * null, the result is an empty list.
     */
    public List<String> getGroupManagerUid( final String groupId )
    {
        List<String> list = new ArrayList<String>();
        final Cursor cursor = resolver.query( getURL(), new String[] { "manager", "admin_json" }, "id = ?  ", new String[] { groupId },
                null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                final String manager = cursor.getString( 0 );
                list = UtilsFactory.elnolinMapsUtils().toList( cursor.getString( 1 ) );
                list.add( 0, manager );
            }
            cursor.close();
        }
        return list;
    }

    /**
     * A null info writes nothing. Unlike insertOrUpdateItem, this calls the inherited insert
     * directly rather than the upsert path.
     */
    public void createGroup( final GroupInfoBean info, final String roomNID, final String title )
    {
        if ( info == null )
        {
            return;
        }
        final ContentValues values = new ContentValues();

        values.put( "about", info.getContent() );
        values.put( "category", info.getTag() );
        values.put( "icon", info.getImageurl() );
        values.put( "location", info.getPOI() );
        values.put( "name", info.getName() );
        values.put( "create_time", info.getTimeStamp() );
        // manager
        values.put( "manager", info.getGroup_uid() );
        values.put( "bkgImgid", info.getBkgImgid() );
        values.put( "bkgUrl", info.getBkgUrl() );
        // limit
        int member_limit = info.getMember_limit();
        // A limit of 0 from the server is replaced with the app's resource default. Any other
        // value, including a negative one, is stored as given.
        if ( member_limit == 0 )
        {
            member_limit = mApplicationContext.getResources().getInteger( R.integer.max_group_member );
        }
        values.put( "member_limit", member_limit );
        int admin_limit = info.getAdmin_limit();
        if ( admin_limit == 0 )
        {
            admin_limit = mApplicationContext.getResources().getInteger( R.integer.max_admin_group );
        }
        values.put( "admin_limit", admin_limit );
        //number_of_group
        values.put( "number_of_group", 1 );
        values.put( "group_nid", roomNID );
        values.put( "id", info.getGroup_id() );
        // 0 marks a live group; 1 is written on dismiss, and cursorToDetailBean reads any non-zero
        // value as dismissed.
        values.put( "dimissing", 0 );
        values.put( "insert_time", System.currentTimeMillis() );
        insert( values );
    }

    public boolean checkGroupIsDismiss( final String groupId )
    {
        // Matches only the value 1 written by updateGroupDismissBySystem.
        final Cursor cursor = resolver.query( getURL(), null, "id = ? and dimissing = 1", new String[] { groupId }, null );
        if ( cursor != null )
        {
            final boolean isExist = cursor.getCount() > 0;
            cursor.close();
            return isExist;
        }
        return false;
    }

    /**
     * Reads the current admin list, appends adminId, and writes the list back as text along with a
     * fresh insert_time. notifyChange fires even when no row exists for groupId, in which case
     * nothing is written.
     */
    public void assignAdmin( final String groupId, final String adminId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                final List<String> admins = UtilsFactory.elnolinMapsUtils().toList( cursor.getString( cursor.getColumnIndex( "admin_json" ) ) );
                admins.add( adminId );
                final ContentValues contentValue = new ContentValues();
                contentValue.put( "admin_json", UtilsFactory.elnolinMapsUtils().toJson( admins ) );
                contentValue.put( "insert_time", System.currentTimeMillis() );
                resolver.update( getURL(), contentValue, getColumnSelect(), getSelect( groupId ) );
            }
            cursor.close();
        }

        resolver.notifyChange( getURL(), null );

    }

    public void denyAdmin( final String groupId, final String adminId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                // List.remove(Object) removes only the first matching entry. An adminId that is
                // not in the list leaves the list unchanged, and the row is still rewritten.
                final List<String> admins = UtilsFactory.elnolinMapsUtils().toList( cursor.getString( cursor.getColumnIndex( "admin_json" ) ) );
                admins.remove( adminId );
                final ContentValues contentValue = new ContentValues();
                contentValue.put( "admin_json", UtilsFactory.elnolinMapsUtils().toJson( admins ) );
                contentValue.put( "insert_time", System.currentTimeMillis() );
                resolver.update( getURL(), contentValue, getColumnSelect(), getSelect( groupId ) );
            }
            cursor.close();
        }

        resolver.notifyChange( getURL(), null );

    }

    /**
     * Counts member rows for this group that have is_apply = 0 and stores that count in
     * number_of_group. The value -1 marks a null cursor, so the group row is left untouched in
     * that case. A count of 0 is still written. Example: 3 such member rows set number_of_group to
     * 3.
     */
    public void updateGroupMember( final String groupID )
    {
        final ContentValues values = new ContentValues();
        final Cursor cursor = resolver.query( TableGroupMember.CONTENT_URI, new String[] { TableGroupMember.getQueryColumn( "uid" ) }, "group_id = ?  AND is_apply = 0",
                new String[] { groupID }, null );
        int size = -1;
        if ( cursor != null )
        {
            size = cursor.getCount();
            cursor.close();
        }
        if ( size >= 0 )
        {
            values.put( "number_of_group", size );
            values.put( "insert_time", System.currentTimeMillis() );
            resolver.update( getURL(), values, getColumnSelect(), getSelect( groupID ) );
            resolver.notifyChange( getURL(), null );
        }
    }

    public String queryNameByGroupID( final String queryGroupId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( queryGroupId ), null );
        String ret = null;
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                ret = cursor.getString( cursor.getColumnIndex( "name" ) );
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Fills only the id, name, icon, manager, group_nid and admin fields. Returns null when no row
     * matches.
     */
    public GroupInfoBean getAdminGroupBean( final String groupId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        GroupInfoBean info = null;
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                info = new GroupInfoBean();
                info.setGroup_id( cursor.getString( cursor.getColumnIndex( "id" ) ) );
                info.setName( cursor.getString( cursor.getColumnIndex( "name" ) ) );
                info.setImageurl( cursor.getString( cursor.getColumnIndex( "icon" ) ) );
                info.setGroup_uid( cursor.getString( cursor.getColumnIndex( "manager" ) ) );
                info.setGroup_nid( cursor.getString( cursor.getColumnIndex( "group_nid" ) ) );

                info.setAdmins( UtilsFactory.elnolinMapsUtils().toList( cursor.getString( cursor.getColumnIndex( "admin_json" ) ) ) );
            }
            cursor.close();
        }
        return info;
    }

    public GroupFullBean getGroupBean( final String groupId )
    {
        final Cursor cursor = resolver.query( getURL(), null, getColumnSelect(), getSelect( groupId ), null );
        GroupFullBean ret = null;
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                ret = cursorToDetailBean( cursor );
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * The caller must already have moved the cursor onto a row. Only the manager, about, category
     * and bkgImgid columns are mapped.
     */
    public GroupInfoBean cursorToBean( final Cursor cursor )
    {
        final GroupInfoBean info = new GroupInfoBean();
        info.setGroup_uid( cursor.getString( cursor.getColumnIndex( "manager" ) ) );
        info.setContent( cursor.getString( cursor.getColumnIndex( "about" ) ) );
        info.setTag( cursor.getString( cursor.getColumnIndex( "category" ) ) );
        info.setBkgImgid( cursor.getInt( cursor.getColumnIndex( "bkgImgid" ) ) );
        return info;
    }

    /**
     * The cursor must already be on a row. getGroupBean calls this after moveToFirst.
     */
    public GroupFullBean cursorToDetailBean( final Cursor cursor )
    {
        final GroupFullBean info = new GroupFullBean();
        info.setGroup_id( cursor.getString( cursor.getColumnIndex( "id" ) ) );
        info.setImageurl( cursor.getString( cursor.getColumnIndex( "icon" ) ) );
        info.setName( cursor.getString( cursor.getColumnIndex( "name" ) ) );
        info.setContent( cursor.getString( cursor.getColumnIndex( "about" ) ) );
        info.setPOI( cursor.getString( cursor.getColumnIndex( "location" ) ) );
        info.setGroup_nid( cursor.getString( cursor.getColumnIndex( "group_nid" ) ) );
        info.setTimeStamp( cursor.getLong( cursor.getColumnIndex( "create_time" ) ) );
        info.setGroup_uid( cursor.getString( cursor.getColumnIndex( "manager" ) ) );
        info.setTag( cursor.getString( cursor.getColumnIndex( "category" ) ) );
        info.setBkgImgid( cursor.getInt( cursor.getColumnIndex( "bkgImgid" ) ) );
        info.setBkgUrl( cursor.getString( cursor.getColumnIndex( "bkgUrl" ) ) );
        info.setAdmins( UtilsFactory.elnolinMapsUtils().toList( cursor.getString( cursor.getColumnIndex( "admin_json" ) ) ) );

        // number_of_group becomes the bean's total member count.
        final int size = cursor.getInt( cursor.getColumnIndex( "number_of_group" ) );
        int limit = cursor.getInt( cursor.getColumnIndex( "member_limit" ) );
        // A stored limit of 0 or below reads back as 50. This fallback is a fixed number, not the
        // resource default that the write paths use.
        if ( limit <= 0 )
        {
            limit = 50;
        }
        info.setMember_limit( limit );
        info.setAdmin_limit( cursor.getInt( cursor.getColumnIndex( "admin_limit" ) ) );
        info.setLastRequestTime( cursor.getString( cursor.getColumnIndex( "lastRequestTime" ) ) );
        // Any non-zero value, such as 1 from updateGroupDismissBySystem, counts as dismissed here.
        info.setHasDismiss( cursor.getInt( cursor.getColumnIndex( "dimissing" ) ) != 0 );
        // Only the exact value 1 counts here, which is the value updateGroupDismissBySystem writes
        // when dismissBySystem is true.
        info.setHasDismissBySystem( cursor.getInt( cursor.getColumnIndex( "delete_by_system" ) ) == 1 );

        info.setTotalMember( size );
        return info;
    }

    /**
     * Builds a full row from the bean and upserts it by group id. Because "dimissing" is always
     * reset to 0, re-sending a dismissed group makes it read as live again.
     */
    public void insertOrUpdateItem( final GroupInfoBean item, boolean notifyChange )
    {
        final ContentValues values = new ContentValues();
        values.put( "name", item.getName() );
        values.put( "icon", item.getImageurl() );
        values.put( "id", item.getGroup_id() );
        values.put( "manager", item.getGroup_uid() );

        // The stored count is the size of the bean's member list, or 0 when that list is null.
        if ( item.getMembers() != null )
        {
            values.put( "number_of_group", item.getMembers().size() );
        }
        else
        {
            values.put( "number_of_group", 0 );
        }
        if ( item.getMember_limit() == 0 )
        {
            values.put( "member_limit", mApplicationContext.getResources().getInteger( R.integer.max_group_member ) );
        }
        else
        {
            values.put( "member_limit", item.getMember_limit() );
        }

        if ( item.getAdmin_limit() == 0 )
        {
            values.put( "admin_limit", mApplicationContext.getResources().getInteger( R.integer.max_admin_group ) );
        }
        else
        {
            values.put( "admin_limit", item.getAdmin_limit() );
        }

        values.put( "location", item.getPOI() );
        values.put( "about", item.getContent() );
        values.put( "category", item.getTag() );
        values.put( "create_time", item.getTimeStamp() );
        values.put( "group_nid", item.getGroup_nid() );
        values.put( "bkgImgid", item.getBkgImgid() );
        values.put( "bkgUrl", item.getBkgUrl() );
        values.put( "distance", item.getDistance() );
        values.put( "dimissing", 0 );
        if ( item.getAdmins() != null )
        {
            values.put( "admin_json", UtilsFactory.elnolinMapsUtils().toJson( item.getAdmins() ) );
        }
        else
        {
            // A null admin list is stored as an empty string rather than as JSON.
            values.put( "admin_json", "" );
        }
        values.put( "insert_time", System.currentTimeMillis() );
        insertOrUpdateItem( values, item.getGroup_id(), notifyChange );
    }

    /**
     * Writes only id, name, location, icon and insert_time.
     */
    public void insertOrUpdateItem( final String groupId, final String name, final String iconPath, final String address, boolean isNotify )
    {
        final ContentValues values = new ContentValues();
        values.put( "id", groupId );
        values.put( "name", name );
        values.put( "location", address );
        values.put( "icon", iconPath );
        values.put( "insert_time", System.currentTimeMillis() );
        insertOrUpdateItem( values, groupId, isNotify );
    }

    public void updateGroupDismiss( final String groupId, boolean isNotify )
    {
        updateGroupDismissBySystem( groupId, false, isNotify );
    }

    /**
     * Marks the group dismissed with "dimissing" = 1 and records in delete_by_system whether the
     * system did it. The "id" column is included so the upsert can also create the row.
     */
    public void updateGroupDismissBySystem( final String groupId, final boolean dismissBySystem, boolean isNotify )
    {
        final ContentValues values = new ContentValues();
        values.put( "id", groupId );
        values.put( "dimissing", 1 );
        Log.i( "Group", "group dismiss" );
        values.put( "delete_by_system", dismissBySystem ? 1 : 0 );
        values.put( "insert_time", System.currentTimeMillis() );
        insertOrUpdateItem( values, groupId, isNotify );
    }

    /**
     * The group id is inserted only when it is not already in the near-by table. A notification is
     * sent only when a row was actually inserted and isNotify is true. If the existence query
     * returns a null cursor, isNotExistNearById returns false and nothing is inserted.
     */
    public void insertNearByGroup( final String groupId, boolean isNotify )
    {
        final ContentValues values = new ContentValues();
        values.put( "id", groupId );
        if ( isNotExistNearById( groupId ) )
        {
            resolver.insert( TableGroupNearBy.CONTENT_URI, values );
            if ( isNotify )
            {
                resolver.notifyChange( TableGroupNearBy.CONTENT_URI, null );
            }
        }
    }

    protected boolean isNotExistNearById( final String id )
    {
        final Cursor cursor = resolver.query( TableGroupNearBy.CONTENT_URI, new String[] { TableGroupNearBy.getQueryColumn( "id" ) }, TableGroupNearBy.getQueryColumn( "id" ) + " = ?",
                new String[] { id }, null );
        if ( cursor != null )
        {
            final boolean isNotExist = !(cursor.getCount() > 0);
            cursor.close();
            return isNotExist;
        }
        return false;
    }

    /**
     * Detaches every group owned by userId by setting my_uid to an empty string. Unlike most
     * writes here, this sends no change notification.
     */
    public void clearUserGroup( final String userId )
    {
        final ContentValues values = new ContentValues();
        values.put( "my_uid", "" );
        values.put( "insert_time", System.currentTimeMillis() );
        resolver.update( TableGroup.CONTENT_URI, values, "my_uid = ?", new String[] { String.valueOf( userId ) } );
    }

    public void clearUserGroup( final String userId, final String groupId )
    {
        final ContentValues values = new ContentValues();
        values.put( "my_uid", "" );
        values.put( "insert_time", System.currentTimeMillis() );
        resolver.update( TableGroup.CONTENT_URI, values, "my_uid = ? AND id = ?",
                new String[] { String.valueOf( userId ), String.valueOf( groupId ) } );
    }

    /**
     * Tries an update first. If no row has this id, it inserts a row holding only id, my_uid and
     * insert_time.
     */
    public void setUserGroup( final String userId, final String groupId )
    {
        final ContentValues values = new ContentValues();
        values.put( "my_uid", userId );
        values.put( "insert_time", System.currentTimeMillis() );
        if ( resolver.update( TableGroup.CONTENT_URI, values, "id = ? ", new String[] { groupId } ) <= 0 )
        {
            values.put( "id", groupId );
            resolver.insert( TableGroup.CONTENT_URI, values );
        }
    }

    /**
     * Returns the ids of rows whose insert_time is older than threshold, skipping empty ids. Since
     * every write refreshes insert_time, this finds groups that have not been written since
     * threshold. Returns null when the cursor is null, and an empty list when no row qualifies.
     */
    public List<String> getDeleteGroup( long threshold )
    {
        final Cursor cursor = resolver.query( getURL(), new String[] { "id" }, "insert_time < ? ", new String[] { threshold + "" }, null );
        if ( cursor != null )
        {
            final List<String> ret = new ArrayList<String>();
            if ( cursor.moveToFirst() )
            {
                do
                {
                    final String id = cursor.getString( 0 );
                    if ( !TextUtils.isEmpty( id ) )
                    {
                        ret.add( id );
                    }
                }
                while ( cursor.moveToNext() );
            }
            cursor.close();
            return ret;
        }
        return null;
    }

    @Override
    public String getKeyColumn()
    {
        // Key column passed to the inherited insert-or-update and existence checks.
        return "id";
    }

    @Override
    public boolean checkDuplicate()
    {
        return true;
    }

}
