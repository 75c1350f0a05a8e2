package com.evlato.gt.VehicleAllocation;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evlato.gt.PrimaryModel.VehicleListModel;

import java.util.List;

/**
 * Queries on the vehicle allocation database. Its implementation, AllocationDao_Impl, is written
 * out by hand in the form Room generates, beside the checked-in VehicleAllocationDatabase_Impl.
 */
@Dao
public interface AllocationDao {

    @Query("SELECT * FROM vehicleAllocation")
    List<VehicleListModel> getVehiclelist();

    @Query("SELECT * FROM siteName WHERE companyId IN (:companyIds)")
    List<SiteModel> getAllSite(List<String> companyIds);

    @Query("SELECT name FROM siteName WHERE companyId = :companyId")
    String getSiteName(int companyId);

    @Query("UPDATE vehicleAllocation SET tripStatus = :status WHERE vehicle = :vehNumber")
    void apdateVehicleStatus(String vehNumber, String status);

    @Query("DELETE FROM vehicleAllocation")
    void deleteVehiclelist();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVehiclelist(List<VehicleListModel> vehicles);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSites(List<SiteModel> sites);
}
