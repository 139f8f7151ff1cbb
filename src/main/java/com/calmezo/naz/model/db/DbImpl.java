/*
 * Stores and reads the app's transit and user data in a local SQLite database through a helper
 * object: routes, route directions and stops, favourite routes, stops and trips, plus version,
 * extra-information, settings and fare records. Each data method takes a writable handle from the
 * helper, runs its statement or query, and closes the handle in a finally block. Cursor rows are
 * copied into model objects either through the private cursorTo* mappers or by inline reads by
 * column index. The batch inserts, favourite changes, table clears and the settings update run
 * inside a transaction, so each commits whole or not at all. Each data method catches and prints
 * exceptions, so callers get null, false, zero, empty or partly filled results instead of errors.
 */
package com.calmezo.naz.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calmezo.naz.model.FareData;
import com.calmezo.naz.model.FavoriteTrip;
import com.calmezo.naz.model.MoreInformation;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.model.RouteDirection;
import com.calmezo.naz.model.RouteStop;
import com.calmezo.naz.model.Settings;
import com.calmezo.naz.model.Version;

import java.util.ArrayList;
import java.util.List;

public class DbImpl {

    /**
     * Set by open() and by each data method; each data method closes it in its finally block, so
     * no connection stays open after one of them returns.
     */
    private SQLiteDatabase database;
    /**
     * Built in the constructor and supplies every handle; close() shuts it down.
     */
    private MySQLiteHelper dbHelper;
    /**
     * Projection for the read-back in createVersion; its order sets the indexes cursorToVersion
     * uses (0 = id, 1 = versionId).
     */
    private String[] allVersionColumns = { "id",
    		"versionId"
    };

    /**
     * Order must match cursorToRoute: id, rt, rtnum, rtnm at indexes 0 to 3. Reordering here
     * without changing the mapper would swap fields silently.
     */
    private String[] allRouteColumns = { "id","rt",
    		"rtnum","rtnm"
    };

    /**
     * Read by cursorToRouteDirection as id, rt, dir at indexes 0, 1 and 2.
     */
    private String[] allRouteDirectionsColumns = { "id","rt",
    		"dir"
    };

    /**
     * Seven columns in the order cursorToRouteStop reads them, indexes 0 to 6. The select list in
     * getAllFavStops keeps this order so it can share the mapper.
     */
    private String[] allStopColumns = { "id",
    		"stpid","stpnm","lat",
    		"lon","rt", "dir"
    };
    /**
     * Used only by checkRouteFav, where only whether a row exists matters, not the values read.
     */
    private String[] allFavRouteColumns = {
    		"rt", "dir"
    };
    /**
     * Used only by checkStopFav as an existence check.
     */
    private String[] allFavStopColumns = {
    		"stpid","stpnm","lat",
    		"lon","rt", "dir"
    };
    
    /**
     * Used only by checkTripFav. getAllFavTrips names its own columns, including start coordinates
     * that are not listed here.
     */
    private String[] allFavTripsColumns = { "id",
    		"tripname","startaddress",
    		"endaddress"
    };
    
    /**
     * Matches the indexes cursorToMoreInformation reads: id, information, informationdate.
     */
    private String[] allMoreInfoColumns = { "id",
    		"information","informationdate"
    };
    
    /**
     * Matches cursorToSettings: id, alertSetting, gpsSetting.
     */
    private String[] allSettingsColumns = { "id",
    		"alertSetting","gpsSetting"
    };
    
    /**
     * Matches cursorToFareData: id, fare, mpgAvg, fuelAvg, reimbursement at indexes 0 to 4.
     */
    private String[] allFareDataColumns = { "id",
    		"fare","mpgAvg","fuelAvg"
    		,"reimbursement"
    };

    /**
     * Only creates the helper; nothing is opened until open() or a data method asks it for a
     * handle.
     */
    public DbImpl(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Not required before the data methods, since each one fetches its own handle from the helper.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the row with the highest id, because of order by id desc limit 1, so the loop runs
     * at most once. On an empty table or a query error, the freshly built Version comes back with
     * its class defaults rather than null.
     */
    public Version getVersion() {
    	
        Version version = new Version();
        database = dbHelper.getWritableDatabase();
        
       
        try {
        	String query = "select id, versionId from version order by id desc limit 1";
        	Cursor cursor = database.rawQuery(query, null);
        	cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	 
            	version.setId(cursor.getLong(0));
                version.setVersionId(cursor.getString(1));
                cursor.moveToNext();
            }
            
            cursor.close();
        	
        } catch (Exception e) {
			e.printStackTrace();
			
		
		} 
        finally{
        	
            database.close();
        }
        
        return version;
    }
    
    
    /**
     * Inserts only versionId and lets the database assign the id, then reads the new row back by
     * the row id insert returned, so the result carries the stored id. insert returns -1 on
     * failure; the read-back then finds no row, reading the empty cursor throws, and the catch
     * leaves the result null.
     */
    public Version createVersion(Version version) {
    	
    	database = dbHelper.getWritableDatabase();
        Version newVersion = null;
		try{
			ContentValues values = new ContentValues();
	        values.put("versionId", version.getVersionId());
	        
	        
	        long insertId = database.insert("version", null,
	            values);
	        Cursor cursor = database.query("version",
	        	allVersionColumns, "id = " + insertId, null,
	            null, null, null);
	        cursor.moveToFirst();
	        newVersion = cursorToVersion(cursor);
	        cursor.close();
	
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	
    	finally{
        	
            database.close();
        }

        return newVersion;
    }
    
    /**
     * Same insert-then-read-back pattern as createVersion for one route; returns null when the
     * insert or the read-back fails.
     */
    public Route createRoute(Route route) {
    	
    	database = dbHelper.getWritableDatabase();
        Route newRoute = null;
        try{
				    	
    		ContentValues values = new ContentValues();
        	values.put("rt", route.getRt());
        	values.put("rtnum", route.getRtnum());
        	values.put("rtnm", route.getRtnm());
	        
	        long insertId = database.insert("routes", null,
	            values);
	        Cursor cursor = database.query("routes",
	        		allRouteColumns, "id = " + insertId, null,
	            null, null, null);
	        cursor.moveToFirst();
	        newRoute = cursorToRoute(cursor);
	        cursor.close();
	
        } catch (Exception e) {
			e.printStackTrace();
	        
		} 
        finally{
        	
            database.close();
        }
        
        return newRoute;
    }
    
    /**
     * Returns every routes row in whatever order SQLite yields, since no order by is given. An
     * empty table gives an empty list, and an error partway through returns the routes read so
     * far.
     */
    public List<Route> getAllRoutes() {
        
    	List<Route> routeList = new ArrayList<Route>();
    	
    	database = dbHelper.getWritableDatabase();
    	
    	try {
	        Cursor cursor = database.query("routes",
	        		allRouteColumns, null, null, null, null, null);
	
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	            Route route = cursorToRoute(cursor);
	            routeList.add(route);
	            cursor.moveToNext();
	        }
	        
	        cursor.close();
	
    	} catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        return routeList;  
    }
    
    
    /**
     * Inserts one rt/dir pair and returns it re-read with its new id, or null on failure.
     */
    public RouteDirection createRouteDirection(RouteDirection routeDirection) {
    	
    	database = dbHelper.getWritableDatabase();
        RouteDirection newRouteDirection = null;
        
        try {
        	ContentValues values = new ContentValues();
            values.put("rt", routeDirection.getRt());
            values.put("dir", routeDirection.getDir());
            
            long insertId = database.insert("routedirections", null,
                values);
            
            Cursor cursor = database.query("routedirections",
            		allRouteDirectionsColumns, "id = " + insertId, null,
                null, null, null);
            cursor.moveToFirst();
            
            newRouteDirection = cursorToRouteDirection(cursor);
            cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        
        return newRouteDirection;
    }
    
    /**
     * Sorts every direction of every route by dir text only, not grouped by route. For example,
     * rows (A, North) and (B, East) come back as B/East, then A/North.
     */
    public List<RouteDirection> getAllRouteDirections() {
    	List<RouteDirection> dirList = new ArrayList<RouteDirection>();
    	database = dbHelper.getWritableDatabase();
    	try {
    		
	        Cursor cursor = database.query("routedirections",
	        		allRouteDirectionsColumns, null, null, null, null, "dir");
	        cursor.moveToFirst();
	        
	        while (!cursor.isAfterLast()) {
	        	RouteDirection newRouteDirection = cursorToRouteDirection(cursor);
	        	dirList.add(newRouteDirection);
	            cursor.moveToNext();
	        }
	        cursor.close();
	        
    	} catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        return dirList;  
	    
    }
    
 /**
  * rt is bound as a parameter, so it is matched literally as a value. An unknown route gives an
  * empty list; results are sorted by dir.
  */
 public List<RouteDirection> getDirectionsByRoute(String rt) {
    
    	List<RouteDirection> dirList = new ArrayList<RouteDirection>();
    	database = dbHelper.getWritableDatabase();
    	
    	try {
    		String whereClause = "rt = ?";
        	String[] whereArgs = { rt };
	        Cursor cursor = database.query("routedirections",
	        		allRouteDirectionsColumns, whereClause, whereArgs, null, null, "dir");
	
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteDirection newRouteDirection = cursorToRouteDirection(cursor);
	        	dirList.add(newRouteDirection);
	            cursor.moveToNext();
	        }

	        
	        cursor.close();
    	} catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        return dirList;  
    }
    /**
     * Single-stop counterpart of createRouteStopBatch, without a transaction. Returns the stored
     * row re-read by its new id, or null on failure.
     */
    public RouteStop createRouteStop(RouteStop routeStop) {
    	database = dbHelper.getWritableDatabase();
        RouteStop newRouteStop = null;
        
        try {

	    	ContentValues values = new ContentValues();
	        values.put("stpid", routeStop.getStpid());
	        values.put("stpnm", routeStop.getStpnm());
	        values.put("lat", routeStop.getLat());
	        values.put("lon", routeStop.getLon());
	        values.put("rt", routeStop.getRt());
	        values.put("dir", routeStop.getDir());
	        
	        long insertId = database.insert("stops", null,
	            values);
        
        
       
	        Cursor cursor = database.query("stops",
	        		allStopColumns, "id = " + insertId, null,
	            null, null, null);
	        cursor.moveToFirst();
	        newRouteStop = cursorToRouteStop(cursor);
	        cursor.close();
	
        } catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        return newRouteStop;
    }
    
    /**
     * Compiles the insert once and rebinds it for each route inside one transaction, instead of
     * committing row by row. If any insert throws, for example when bindString gets a null field,
     * setTransactionSuccessful is skipped and every route of the batch is rolled back. An empty
     * list commits nothing.
     */
    public void createRouteBatch(List<Route> routes) {
    	
    	database = dbHelper.getWritableDatabase();
    	database.beginTransaction();
    	try{
    		
    		String sql = "insert into routes (rt, rtnum, rtnm)  values (?,?,?)";
    		SQLiteStatement insert = database.compileStatement(sql);
    		 
    		for (Route route: routes) {
    		        insert.bindString(1, route.getRt());
    		        insert.bindString(2, route.getRtnum());
    		        insert.bindString(3, route.getRtnm());
    		        insert.executeInsert();
    		}
    		
    		 database.setTransactionSuccessful();
    	}
    	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	// Runs whether or not the loop finished: without the success mark it rolls the batch
        	// back. It must come before close.
        	database.endTransaction();
            database.close();
        }

    }
    
    /**
     * Same single-transaction pattern as createRouteBatch: one failing direction rolls back the
     * whole list.
     */
    public void createRouteDirectionBatch(List<RouteDirection> routeDirections) {
    	
    	database = dbHelper.getWritableDatabase();
    	database.beginTransaction();
    	try{
    		
    		String sql = "insert into routedirections (rt, dir)  values (?,?)";
    		SQLiteStatement insert = database.compileStatement(sql);
    		 
    		for (RouteDirection routeDir: routeDirections) {
    		        insert.bindString(1, routeDir.getRt());
    		        insert.bindString(2, routeDir.getDir());
    		        insert.executeInsert();
    		}
    		
    		 database.setTransactionSuccessful();
    	}
    	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

    }
    
    /**
     * Stores all six fields as text, lat and lon included, in one transaction. A null in any field
     * of any stop makes bindString throw and rolls back the whole batch.
     */
    public void createRouteStopBatch(List<RouteStop> routeStops) {
    	
    	database = dbHelper.getWritableDatabase();
    	database.beginTransaction();
    	try{
    		
    		String sql = "insert into stops (stpid,stpnm,lat,lon, rt, dir)  values (?,?,?,?,?,?)";
    		SQLiteStatement insert = database.compileStatement(sql);
    		 
    		for (RouteStop routeStop: routeStops) {
    		        insert.bindString(1, routeStop.getStpid());
    		        insert.bindString(2, routeStop.getStpnm());
    		        insert.bindString(3, routeStop.getLat());
    		        insert.bindString(4, routeStop.getLon());
    		        insert.bindString(5, routeStop.getRt());
    		        insert.bindString(6, routeStop.getDir());
    		        insert.executeInsert();
    		}
    		
    		 database.setTransactionSuccessful();
    	}
    	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

    }
    
    /**
     * Sorted by route, then stop name. A stop served by several routes or directions appears once
     * per stops row.
     */
    public List<RouteStop> getAllRouteStops() {
    	
    	List<RouteStop> stopList = new ArrayList<RouteStop>();
    	
    	database = dbHelper.getWritableDatabase();
    	
    	try {
	        Cursor cursor = database.query("stops",
	        		allStopColumns, null, null, null, null, "rt, stpnm");
	
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteStop newRouteStop = cursorToRouteStop(cursor);
	        	stopList.add(newRouteStop);
	            cursor.moveToNext();
	        }
	        
	        cursor.close();
	
    	} catch (Exception e) {
			e.printStackTrace();
	        
		} 
        finally{
        	
            database.close();
        }
        return stopList;  
    }
    
 /**
  * Distinct applies to the four selected columns together, so one stop id recorded with two names
  * or positions still yields two entries. id, rt and dir are never set here and keep the RouteStop
  * defaults.
  */
 public List<RouteStop> getAllUniqueRouteStops() {
    	
	 List<RouteStop> routeStops = new ArrayList<RouteStop>();
    	
    	database = dbHelper.getWritableDatabase();
    	
    	try {
	    
	    	String query = "select distinct stpid, stpnm, lat, lon from stops";
	    	Cursor cursor = database.rawQuery(query, null);
	    
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteStop routeStop = new RouteStop();
	        	 
	        	routeStop.setStpid(cursor.getString(0));
	        	routeStop.setStpnm(cursor.getString(1));
	        	routeStop.setLat(cursor.getString(2));
	        	routeStop.setLon(cursor.getString(3));
	        	
	        	routeStops.add(routeStop);
	            cursor.moveToNext();
	        }
	        
	        cursor.close();
	
    	} catch (Exception e) {
			e.printStackTrace();
	        
		} 
        finally{
        	
            database.close();
        }
        return routeStops;
    }
 
 /**
  * The loop overwrites the result on each match, so when the stop id appears under several routes
  * or directions, the last row returned wins. With no order by, SQLite decides which row that is.
  * Returns null when nothing matches.
  */
 public RouteStop getRouteStopById(String stpId) {
 
 RouteStop newRouteStop = null;
 	
	
	database = dbHelper.getWritableDatabase();
	
	try {
		String whereClause = "stpid = ? ";
    	String[] whereArgs = { stpId };
    	
    	Cursor cursor = database.query("stops",
        		allStopColumns, whereClause, whereArgs, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	 newRouteStop = cursorToRouteStop(cursor);
            cursor.moveToNext();
        }

        cursor.close();
		
		
    	} catch (Exception e) {
			e.printStackTrace();
	        
		} 
        finally{
        	
            database.close();
        }
    	
    	return newRouteStop;
}
 
 /**
  * Both rt and dir must match exactly; the stops come back sorted by stop name.
  */
 public List<RouteStop> getStopsByRouteAndDirection(String rt, String dir) {
	    
 	List<RouteStop> stopList = new ArrayList<RouteStop>();
 	
 	database = dbHelper.getWritableDatabase();
 	
 	try {
 		String whereClause = "rt = ? and dir = ?";
     	String[] whereArgs = { rt, dir };
     	
 		Cursor cursor = database.query("stops",
 	        		allStopColumns, whereClause, whereArgs, null, null, "stpnm");

 	        cursor.moveToFirst();
 	        while (!cursor.isAfterLast()) {
 	        	RouteStop newRouteStop = cursorToRouteStop(cursor);
 	        	stopList.add(newRouteStop);
 	            cursor.moveToNext();
 	        }

 	        cursor.close();
 		
 	} catch (Exception e) {
			e.printStackTrace();
	        
	} 
    finally{
    	
        database.close();
    }
     return stopList;  
 }
 
 /**
  * Same lookup as getRouteStopById but sorted by stpnm, so of several rows for one stop id, the
  * one whose name sorts last is returned. Returns null when none match.
  */
 public RouteStop getStopsByStopId(String stpid) {
 
 	RouteStop newRouteStop = null;
 	
 	database = dbHelper.getWritableDatabase();
 	
 	try {
 		String whereClause = "stpid = ? ";
     	String[] whereArgs = { stpid };
     	
 		Cursor cursor = database.query("stops",
 	        		allStopColumns, whereClause, whereArgs, null, null, "stpnm");

 	        cursor.moveToFirst();
 	        while (!cursor.isAfterLast()) {
 	        	 newRouteStop = cursorToRouteStop(cursor);
 	            cursor.moveToNext();
 	        }

 	        cursor.close();
 		

 		
 	} catch (Exception e) {
			e.printStackTrace();
	        
	} 
    finally{
    	
        database.close();
    }
 	
 	return newRouteStop;
}
 
 /**
  * Inserts one favroutes row in a transaction without first looking for an existing row with the
  * same pair.
  */
 public void makeRouteFav(String rt, String dir) {
    	
    	database = dbHelper.getWritableDatabase();
    	database.beginTransaction();
    	try{
    		
    		String sql = "insert into favroutes (rt, dir)  values (?,?)";
    		SQLiteStatement insert = database.compileStatement(sql);
    		        insert.bindString(1, rt);
    		        insert.bindString(2, dir);
    		        insert.executeInsert();
    		
    		
    		 database.setTransactionSuccessful();
    	}
    	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

    }
 
 /**
  * Deletes every favroutes row with this rt and dir, so repeated favourites of the pair all go in
  * one call. A pair that is not a favourite deletes nothing and still commits.
  */
 public void makeRouteUnFav(String rt, String dir) {
 	
 	database = dbHelper.getWritableDatabase();
 	database.beginTransaction();
 	try{
 		
 		String sql = "delete from  favroutes where rt = ? and dir = ?";
 		SQLiteStatement query = database.compileStatement(sql);
 		        query.bindString(1, rt);
 		        query.bindString(2, dir);
 		        query.executeUpdateDelete();
 		
 		
 		 database.setTransactionSuccessful();
 	}
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

 }
 
 /**
  * Result is true when at least one favroutes row has this rt and dir. The loop sets the flag on
  * every row, but the outcome is the same. Returns false on no match or on a query error.
  */
 public Boolean checkRouteFav(String rt, String dir) {
 	
 	database = dbHelper.getWritableDatabase();
 	
 	Boolean isRouteFav = false;
 	
 	try {
 		String whereClause = "rt = ? and dir = ?";
    	String[] whereArgs = { rt, dir };
    	
 		Cursor cursor = database.query("favroutes",
 				allFavRouteColumns, whereClause, whereArgs, null, null, "rt");
 		
		cursor.moveToFirst();
 	    while (!cursor.isAfterLast()) {
 	        isRouteFav = true;
 	        cursor.moveToNext();
 	    }
 	    cursor.close();
 		
     }
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
 	
		
         return isRouteFav;
 	        
 }

/**
 * Inner join of routes with favroutes on rt, sorted by rt then dir. A favourite whose route is no
 * longer in routes is left out, and a route favourited in two directions yields two Route objects,
 * each with its own dir.
 */
public List<Route> getAllFavRoutes() {
 	
	List<Route> favRoutes = new ArrayList<Route>();
 	
 	database = dbHelper.getWritableDatabase();
 	
 	try {
 		String query = "select r.id,r.rt, r.rtnm, fr.dir, r.rtnum from routes r, favroutes fr where r.rt = fr.rt order by fr.rt, fr.dir ";
 		
 		Cursor cursor = database.rawQuery(query, null);
     
 		cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
         	// The select list differs from allRouteColumns (rtnm before rtnum, plus dir from
         	// favroutes), so columns are mapped here instead of through cursorToRoute.
         	Route route = new Route();
         	
         	route.setId(cursor.getLong(0));
         	route.setRt(cursor.getString(1));
         	route.setRtnm(cursor.getString(2));
         	route.setDir(cursor.getString(3));
         	route.setRtnum(cursor.getString(4));
         	
         	favRoutes.add(route);
             cursor.moveToNext();
         }
         
         cursor.close();
 		
     }
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
 	
		
         return favRoutes;
 	        
 }

/**
 * Copies all six stop fields into favstops, so the favourite keeps its route and direction. Any
 * null field makes bindString throw and nothing is inserted.
 */
public void makeStopFav(RouteStop routeStop) {
 	
 	database = dbHelper.getWritableDatabase();
 	database.beginTransaction();
 	try{
 		
 		String sql = "insert into favstops (stpid, stpnm , lat, lon , rt ,dir)  values (?,?,?,?,?,?)";
 		SQLiteStatement insert = database.compileStatement(sql);
 		        insert.bindString(1, routeStop.getStpid());
 		        insert.bindString(2, routeStop.getStpnm());
 		        insert.bindString(3, routeStop.getLat());
 		        insert.bindString(4, routeStop.getLon());
 		        insert.bindString(5, routeStop.getRt());
 		        insert.bindString(6, routeStop.getDir());
 		        insert.executeInsert();
 		
 		
 		 database.setTransactionSuccessful();
 	}
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

 }

/**
 * Removes every favourite row for this stop id, whatever its route and direction.
 */
public void makeStopUnFav(String stpid) {
	
	database = dbHelper.getWritableDatabase();
	database.beginTransaction();
	try{
		
		String sql = "delete from  favstops where stpid = ? ";
		SQLiteStatement query = database.compileStatement(sql);
		        query.bindString(1, stpid);
		        
		        query.executeUpdateDelete();
		
		
		 database.setTransactionSuccessful();
	}
	catch (Exception e) {
		e.printStackTrace();
		
	} 
    finally{
    	database.endTransaction();
        database.close();
    }

}

/**
 * Matches on stop id only, so a stop favourited under any route or direction counts.
 */
public Boolean checkStopFav(String stpid) {
	
	
 	
 	database = dbHelper.getWritableDatabase();
 	
 	Boolean isStopFav = false;
 	
 	try {
 		String whereClause = "stpid = ? ";
    	String[] whereArgs = { stpid };
    	
 		Cursor cursor = database.query("favstops",
 				allFavStopColumns, whereClause, whereArgs, null, null, "rt");
 		
		cursor.moveToFirst();
 	    while (!cursor.isAfterLast()) {
 	        isStopFav = true;
 	        cursor.moveToNext();
 	    }
 	    cursor.close();
 		
     }
 	catch (Exception e) {
 		e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
 	
		
         return isStopFav;
 	        
}

/**
 * Both branches select the constant 1 as the id column so cursorToRouteStop can read seven columns
 * by position; every returned stop therefore has id 1. Union drops identical rows, so a "no"
 * favourite appears once per distinct name and position found in stops, with rt and dir blank.
 */
public List<RouteStop> getAllFavStops() {
	List<RouteStop> favRouteStops = new ArrayList<RouteStop>();
	 	
 	database = dbHelper.getWritableDatabase();
 	
 	try {
 		// favourites matching their route and direction, plus favourites stored without a route ("no")
 		String query = "select 1, fs.stpid,rs.stpnm,rs.lat,rs.lon, rs.rt, rs.dir from favstops fs, stops rs " +
 		" where fs.stpid = rs.stpid and fs.dir = rs.dir and fs.rt = rs.rt" +
 		" union " + 
 		"select 1, fs.stpid,rs.stpnm,rs.lat,rs.lon, ' ',' ' from favstops fs, stops rs " +
	 		" where fs.stpid = rs.stpid and  fs.dir=? and fs.rt =? ";
 		
 		
 		// Bound in order to fs.dir and fs.rt in the second branch of the union.
 		String rows[] = {"no","no"};
 		
 		Cursor cursor = database.rawQuery(query, rows);
     
 		cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
        	 RouteStop routeStop = cursorToRouteStop(cursor);
        	
         	favRouteStops.add(routeStop);
             cursor.moveToNext();
         }
         
         cursor.close();
 		
     }
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
 	
		
         return favRouteStops;
 	        
}
/**
 * Clears the whole routes table. favroutes rows remain, but getAllFavRoutes joins on routes and
 * returns none of them until routes are stored again.
 */
public void deleteRouteData() {
	database = dbHelper.getWritableDatabase();
 	database.beginTransaction();
 	try{
 		
 		String sql = "delete from  routes";
 		SQLiteStatement query = database.compileStatement(sql);
 		
 		        query.executeUpdateDelete();
 		
 		
 		 database.setTransactionSuccessful();
 	}
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }
	
}

/**
 * Clears every route direction; favourite routes are left as they are.
 */
public void deleteRouteDirection() {
	database = dbHelper.getWritableDatabase();
 	database.beginTransaction();
 	try{
 		
 		String sql = "delete from  routedirections";
 		SQLiteStatement query = database.compileStatement(sql);
 		
 		        query.executeUpdateDelete();
 		
 		
 		 database.setTransactionSuccessful();
 	}
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }
	
}

/**
 * Clears stops. favstops rows remain, yet getAllFavStops and the stop lookups find nothing for
 * them until stops are stored again.
 */
public void deleteRouteStopData() {
	database = dbHelper.getWritableDatabase();
 	database.beginTransaction();
 	try{
 		
 		String sql = "delete from  stops";
 		SQLiteStatement query = database.compileStatement(sql);
 		
 		        query.executeUpdateDelete();
 		
 		
 		 database.setTransactionSuccessful();
 	}
 	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }
	
}

/**
 * Writes the key informationDate while the projection reads informationdate; SQLite column names
 * are case-insensitive, so both name the same column. Returns the stored row re-read by id, or
 * null on failure.
 */
public MoreInformation createMoreInformation(MoreInformation moreInformation) {
	System.out.println("createMoreInformation.................");
	database = dbHelper.getWritableDatabase();
    MoreInformation newMoreInformation = null;
    
    try{
	    ContentValues values = new ContentValues();
	    values.put("information", moreInformation.getInformation());
	    values.put("informationDate", moreInformation.getInformationDate());
	    
	    long insertId = database.insert("moreinfo", null,
	        values);
	    Cursor cursor = database.query("moreinfo",
	    		allMoreInfoColumns, "id = " + insertId, null,
	        null, null, null);
	    cursor.moveToFirst();
	    newMoreInformation = cursorToMoreInformation(cursor);
	    cursor.close();

    } catch (Exception e) {
		e.printStackTrace();
			
	} 
    finally{
    	
        database.close();
    }
    return newMoreInformation;
}

/**
 * Unlike getVersion and getSettings, returns null when the table is empty or the query fails.
 * Otherwise it returns the row with the highest id.
 */
public MoreInformation getMoreInformation() {
	MoreInformation moreInformation = null;
	database = dbHelper.getWritableDatabase();
	try {
		String query = "select id,information, informationdate from moreinfo order by id desc limit 1";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			moreInformation = new MoreInformation();
			moreInformation.setId(cursor.getLong(0));
			moreInformation.setInformation(cursor.getString(1));
			moreInformation.setInformationDate(cursor.getString(2));


			cursor.moveToNext();
		}
		cursor.close();

    } catch (Exception e) {
		e.printStackTrace();
			
	} 
    finally{
    	
        database.close();
       
    }
	
	return  moreInformation;
}

	/**
	 * Maps the selected columns by position, including the start coordinates, and returns the
	 * trips sorted by trip name.
	 */
	public List<FavoriteTrip> getAllFavTrips() {
		List<FavoriteTrip> favoriteTrips = new ArrayList<FavoriteTrip>();

		database = dbHelper.getWritableDatabase();

		try {
			String query = "select id, tripName, startAddress, startlat, startlon, endAddress from favtrips order by tripName";

			Cursor cursor = database.rawQuery(query, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavoriteTrip favoriteTrip = new FavoriteTrip();

				favoriteTrip.setId(cursor.getLong(0));
				favoriteTrip.setTripName(cursor.getString(1));
				favoriteTrip.setStartAddress(cursor.getString(2));
				favoriteTrip.setStartLat(cursor.getString(3));
				favoriteTrip.setStartLon(cursor.getString(4));
				favoriteTrip.setEndAddress(cursor.getString(5));
				favoriteTrips.add(favoriteTrip);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			database.close();
		}

		return favoriteTrips;
	}

	/**
	 * Returns the row id from executeInsert. It stays 0 when any step throws, for example on a
	 * null field passed to bindString, and the transaction is then rolled back.
	 */
	public long makeTripFav(FavoriteTrip favoriteTrip) {

		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		// 0 is what the caller sees when the insert never completes.
		long id = 0;
		try {

			String sql = "insert into favtrips (tripname, startaddress, startlat, startlon, endaddress)  values (?,?,?,?,?)";

			SQLiteStatement insert = database.compileStatement(sql);
			insert.bindString(1, favoriteTrip.getTripName());
			insert.bindString(2, favoriteTrip.getStartAddress());
			insert.bindString(3, favoriteTrip.getStartLat());
			insert.bindString(4, favoriteTrip.getStartLon());
			insert.bindString(5, favoriteTrip.getEndAddress());
			id = insert.executeInsert();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			database.endTransaction();
			database.close();
		}

		return id;
	}

	/**
	 * Deletes by the trip's id, passed in and bound as a string. An id with no row deletes
	 * nothing.
	 */
	public void makeTripUnFav(String tripId) {

		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {

			String sql = "delete from  favtrips where id = ? ";
			SQLiteStatement query = database.compileStatement(sql);
			query.bindString(1, tripId);

			query.executeUpdateDelete();


			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			database.endTransaction();
			database.close();
		}

	}
	/**
	 * A trip counts as a favourite when some row has exactly this start and end address, whatever
	 * its name. The pair is also printed to standard output.
	 */
	public Boolean checkTripFav(String startAddress, String endAddress) {

		database = dbHelper.getWritableDatabase();

		Boolean isTripFav = false;

		try {
			String whereClause = "startaddress = ? and endaddress = ? ";
			String[] whereArgs = { startAddress, endAddress };

			Cursor cursor = database.query("favtrips",
					allFavTripsColumns, whereClause, whereArgs, null, null, null);


			cursor.moveToFirst();
			System.out.println(" start address " + startAddress + " end address " + endAddress);
			while (!cursor.isAfterLast()) {
				isTripFav = true;
				cursor.moveToNext();
			}
			cursor.close();
			

		} catch (Exception e) {
			e.printStackTrace();
			

		} finally {
			database.close();
		}

		return isTripFav;
	}
    /**
     * Reads the row with the highest id. With no row, the returned Settings keeps its class
     * defaults; stored values appear only after createSettings has inserted a row.
     */
    public Settings getSettings() {
    	
        Settings settings = new Settings();
        database = dbHelper.getWritableDatabase();
        
       
        try {
        	String query = "select id,alertSetting,gpsSetting from settings order by id desc limit 1";
        	Cursor cursor = database.rawQuery(query, null);
        	cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	 
            	
            	settings.setId(cursor.getLong(0));
            	settings.setAlertSetting(cursor.getString(1));
            	settings.setGpsSetting(cursor.getString(2));
                cursor.moveToNext();
            }
            
            cursor.close();
        	
          } catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	
            database.close();
        }
        
        return settings;
    }
    /**
     * Inserts a row with alertSetting and gpsSetting both set to yes, then returns it re-read by
     * id, or null on failure. Each call adds another row, and getSettings reads the newest.
     */
    public Settings createSettings() {
    	System.out.println("createSettings.................");
    	database = dbHelper.getWritableDatabase();
        Settings newSettings = null;
        try{
		    ContentValues values = new ContentValues();
		    values.put("alertSetting","yes");
		    values.put("gpsSetting","yes");
		    
		    long insertId = database.insert("settings", null,
		        values);
		    Cursor cursor = database.query("settings",
		    		allSettingsColumns, "id = " + insertId, null,
		        null, null, null);
		    cursor.moveToFirst();
		    newSettings = cursorToSettings(cursor);
		    cursor.close();
	
        } catch (Exception e) {
			e.printStackTrace();
				
		} 
        finally{
        	
            database.close();
        }
        return newSettings;
    }
    
    
public void updateSettings(Settings settings) {
    	
    	database = dbHelper.getWritableDatabase();
    	database.beginTransaction();
    	String strFilter = null;
    	try{
    	
    		
    	    ContentValues args = new ContentValues();
    	    args.put("alertSetting", settings.getAlertSetting());
    	    args.put("gpsSetting", settings.getGpsSetting());
    	    // With a null where clause, SQLiteDatabase.update changes every row in settings, so
    	    // all rows take the two given values and no id is needed. An empty table is left
    	    // unchanged.
    	    database.update("settings", args, strFilter, null);
    	    
    		 database.setTransactionSuccessful();
    	}
    	catch (Exception e) {
			e.printStackTrace();
			
		} 
        finally{
        	database.endTransaction();
            database.close();
        }

    }

/**
 * Returns the newest fares row by id, or a FareData with class defaults when none exists or the
 * query fails.
 */
public FareData getFareData() {
	
    FareData fareData = new FareData();
    database = dbHelper.getWritableDatabase();
    
    

    try {
    	String query = "select id, fare, mpgAvg, fuelAvg, reimbursement  from fares order by id desc limit 1";
    	Cursor cursor = database.rawQuery(query, null);
    	cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	 
        	fareData.setId(cursor.getLong(0));
        	fareData.setFare(cursor.getString(1));
        	fareData.setMpgAvg(cursor.getString(2));
        	fareData.setFuelAvg(cursor.getString(3));
        	fareData.setReimbursement(cursor.getString(4));
            cursor.moveToNext();
        }
        
        cursor.close();
    	
      } catch (Exception e) {
		e.printStackTrace();
		
	} 
    finally{
    	
        database.close();
    }
    
    return fareData;
}

/**
 * Writes to FARES while getFareData reads fares; SQLite table names are case-insensitive, so both
 * reach the same table. Returns the stored row re-read by id, or null on failure.
 */
public FareData createFareData(FareData fareData) {
	database = dbHelper.getWritableDatabase();
    FareData newFareData = null;
    try {
		    ContentValues values = new ContentValues();
		    values.put("fare", fareData.getFare());
		    values.put("mpgAvg", fareData.getMpgAvg());
		    values.put("fuelAvg", fareData.getFuelAvg());
		    values.put("reimbursement", fareData.getReimbursement());
		    
		    
		    long insertId = database.insert("FARES", null,
		        values);
		    Cursor cursor = database.query("FARES",
		    		allFareDataColumns, "id = " + insertId, null,
		        null, null, null);
		    cursor.moveToFirst();
		    newFareData = cursorToFareData(cursor);
		    cursor.close();
	
    } catch (Exception e) {
		e.printStackTrace();
			
	} 
    finally{
    	
        database.close();
    }
    return newFareData;
}
 	  
       
    /**
     * Reads the cursor's current row by column index, so the caller must have moved it onto a row
     * whose columns follow allVersionColumns.
     */
    private Version cursorToVersion(Cursor cursor) {
    	Version version = new Version();
    	version.setId(cursor.getLong(0));
    	version.setVersionId(cursor.getString(1));
        return version;
    }
    
    /**
     * Index order follows allRouteColumns; the cursor must already be positioned on a row.
     */
    private Route cursorToRoute(Cursor cursor) {
    	Route route = new Route();
    	route.setId(cursor.getLong(0));
    	route.setRt(cursor.getString(1));
    	route.setRtnum(cursor.getString(2));
    	route.setRtnm(cursor.getString(3));
        return route;
    }
    
    /**
     * Index order follows allRouteDirectionsColumns.
     */
    private RouteDirection cursorToRouteDirection(Cursor cursor) {
    	RouteDirection routeDirection = new RouteDirection();
    	routeDirection.setId(cursor.getLong(0));
    	routeDirection.setRt(cursor.getString(1));
    	routeDirection.setDir(cursor.getString(2));
        return routeDirection;
    }

    /**
     * Also used by getAllFavStops, whose select list keeps this seven-column order with a constant
     * id in position 0.
     */
    private RouteStop cursorToRouteStop(Cursor cursor) {
    	RouteStop routeStop = new RouteStop();
    	routeStop.setId(cursor.getLong(0));
    	routeStop.setStpid(cursor.getString(1));
    	routeStop.setStpnm(cursor.getString(2));
    	routeStop.setLat(cursor.getString(3));
    	routeStop.setLon(cursor.getString(4));
    	routeStop.setRt(cursor.getString(5));
    	routeStop.setDir(cursor.getString(6));
        return routeStop;
    }
    
    /**
     * Index order follows allMoreInfoColumns.
     */
    private MoreInformation cursorToMoreInformation(Cursor cursor) {
    	MoreInformation moreInformation = new MoreInformation();
    	moreInformation.setId(cursor.getLong(0));
    	moreInformation.setInformation(cursor.getString(1));
    	moreInformation.setInformationDate(cursor.getString(2));
    	
        return moreInformation;
    }
    
    
   /**
    * Index order follows allSettingsColumns.
    */
   private Settings cursorToSettings(Cursor cursor) {
    	Settings settings = new Settings();
    	settings.setId(cursor.getLong(0));
    	settings.setAlertSetting(cursor.getString(1));
    	settings.setGpsSetting(cursor.getString(2));
        return settings;
    }
   
   /**
    * Index order follows allFareDataColumns; getFareData reads the same five positions inline.
    */
   private FareData cursorToFareData(Cursor cursor) {
	FareData fareData = new FareData();
	fareData.setId(cursor.getLong(0));
   	fareData.setFare(cursor.getString(1));
   	fareData.setMpgAvg(cursor.getString(2));
   	fareData.setFuelAvg(cursor.getString(3));
   	fareData.setReimbursement(cursor.getString(4));
	return fareData;
  } 
}
