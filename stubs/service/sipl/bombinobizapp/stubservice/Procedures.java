// Part of the stand-in for the company's web service (see StubService); not the real service.
package sipl.bombinobizapp.stubservice;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * The stored procedures the app calls, computed from the H2 data and the parameters sent. Each
 * returns JSON text: an array of row objects, or {@code [{"Error":"<reason>"}]}. Calls are
 * serialised on one connection.
 */
final class Procedures {

    private interface Proc {
        String run(Map<String, String> p) throws Exception;
    }

    private static final Locale EN = Locale.ENGLISH;
    private static final Pattern DISTINCT_TOP =
            Pattern.compile("(?i)\\bdistinct\\s+top\\s*(\\(\\s*\\d+\\s*\\)|\\d+)");
    private static final Pattern XML_DECL = Pattern.compile("^\\s*<\\?xml[^>]*\\?>");
    private static final String[] DATE_PATTERNS = {"dd/MM/uuuu", "d/M/uuuu", "dd-MM-uuuu", "d-M-uuuu",
        "uuuu-MM-dd", "uuuu/MM/dd", "dd-MMM-uuuu", "d-MMM-uuuu", "dd MMM uuuu", "dd.MM.uuuu", "ddMMuuuu", "uuuuMMdd"};
    private static final List<DateTimeFormatter> DATE_FORMATS = new ArrayList<DateTimeFormatter>();
    static {
        for (String p : DATE_PATTERNS) {
            DATE_FORMATS.add(new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p)
                    .toFormatter(EN).withResolverStyle(ResolverStyle.STRICT));
        }
    }

    /** "StateName:StateCode" of a StateMaster row aliased S, NULL when there is none. */
    private static final String STATE = "CASE WHEN S.StateCode IS NULL THEN NULL ELSE CONCAT(S.StateName, ':', S.StateCode) END";

    /** PickUpMaster columns filled from the booking parameter of the same name. */
    private static final String[] BOOKING_TEXT = {"AccountNo", "BCode", "CReferenceNo", "BookedBy", "MarketPlace",
        "ConsignorCompany", "Consignor", "ConsignorPhoneNo", "ConsignorAddress1", "ConsignorAddress2",
        "ConsignorAddress3", "ConsignorZip", "ConsignorCity", "ConsignorStateCode", "ConsignorEmail", "ConsignorGST",
        "ConsignorIEC", "ConsignorPANNo", "ConsigneeCountryCode", "ConsigneeCP", "Consignee", "ConsigneeAddress1",
        "ConsigneeAddress2", "ConsigneeAddress3", "ConsigneeZip", "ConsigneeCity", "ConsigneeStateCode",
        "ConsigneePhoneNo", "ConsigneeEmail", "ConsigneeGST", "ConsigneeIEC", "ConsigneePanNo", "CurrencyName",
        "PacketType", "ServiceCategory", "PaymentType", "DutiesPaidBy", "Description", "EntrySource"};
    private static final String[] BOOKING_NUMBERS = {"Weight", "VolumetricWeight", "WeightCharged", "TotalValue",
        "BillAmount", "GSTAmount", "CommercialCharge", "CSBVAmount"};
    private static final String[] WEIGHT_ROW = {"ActualWeight", "Length", "Breadth", "Height", "VolWeight", "ChargeWeight"};
    private static final String[] PICKUP_TEXT = {"Country", "AccountNo", "CompanyName", "ContactName", "Address1",
        "Address2", "Address3", "ZipCode", "City", "PhoneNo", "EmailID", "StateCode", "MobileNo", "WeightType",
        "PickupTime", "PaymentType", "CreatedBy", "BCode", "EmpCode", "Vendor", "ServiceAwbNo", "PacketType",
        "LatestTime", "MainComapany", "PickupRequestID"};

    private final Connection db;
    private final Map<String, Proc> procs = new HashMap<String, Proc>();

    Procedures(Connection db) {
        this.db = db;
        register();
    }

    synchronized String call(String name, Map<String, String> p) {
        Proc proc = procs.get(name.toLowerCase(EN));
        if (proc == null) {
            return StubService.Json.error("Unknown procedure: " + name);
        }
        try {
            db.setAutoCommit(true);
            return proc.run(p);
        } catch (Exception e) {
            return StubService.Json.error(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private void on(String name, Proc proc) {
        procs.put(name.toLowerCase(EN), proc);
    }

    private void register() {
        on("Sp_Android_GetCurrentBizAndroidVersion", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT TOP 1 AndroidVersion FROM AppVersion"), "No version in the data");
            }
        });
        on("AC_GetClientLoginDetail", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT U.EID, U.AccountNo, U.EmpName, U.IsActive, C.BCode, B.BName, U.EntryType,"
                        + " U.IsClient, C.CompanyName, C.CountryCode, CM.CountryName, U.EMail, C.MainCompanyName"
                        + " FROM UserMaster U JOIN ClientMaster C ON C.AccountNo = U.AccountNo"
                        + " LEFT JOIN BranchMaster B ON B.BCode = C.BCode"
                        + " LEFT JOIN CountryMaster CM ON CM.CountryCode = C.CountryCode"
                        + " WHERE UPPER(U.UserName) = UPPER(?) AND STRINGTOUTF8(U.Passwrd) = STRINGTOUTF8(?)"
                        + " AND U.IsActive = TRUE",
                        s(p, "@UserName").trim(), s(p, "@Passwrd")), "Wrong UserID or Password!");
            }
        });
        on("SP_Android_GetClientOutStanding", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                String account = accountOf(s(p, "@CCode").trim());
                if (account == null) {
                    return StubService.Json.error("Unknown client: " + s(p, "@CCode"));
                }
                return rows(query("SELECT CAST(COALESCE(SUM(TotalAmount), 0) AS DECIMAL(14,2)) AS OutStandingAmount"
                        + " FROM PickUpMaster WHERE AccountNo = ? AND IsPaid = FALSE", account), "");
            }
        });
        on("SP_CheckAwbNoInTable_AwbList", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                List<String> awbs = new ArrayList<String>();
                for (String a : s(p, "@AwbNo").split(",")) {
                    String bare = unquote(a);
                    if (!bare.isEmpty()) {
                        awbs.add(bare);
                    }
                }
                if (awbs.isEmpty()) {
                    return StubService.Json.error("No AWB number given");
                }
                StringBuilder in = new StringBuilder("?");
                for (int i = 1; i < awbs.size(); i++) {
                    in.append(",?");
                }
                return rows(query("SELECT P.AwbNo, FORMATDATETIME(M.MoveTime, 'dd/MM/yyyy') AS StatusDate,"
                        + " FORMATDATETIME(M.MoveTime, 'HH:mm') AS StatusTime,"
                        + " FORMATDATETIME(P.BookingDate, 'dd/MM/yyyy') AS BookingDate, P.PktStatus,"
                        + " COALESCE(B.BName, P.BCode, '') AS Origin,"
                        + " COALESCE(CM.CountryName, P.ConsigneeCountryCode) AS Destination, P.Consignee,"
                        + " CONCAT_WS(', ', NULLIF(P.ConsigneeAddress1, ''), NULLIF(P.ConsigneeAddress2, ''),"
                        + " NULLIF(P.ConsigneeAddress3, ''), NULLIF(P.ConsigneeCity, ''), NULLIF(P.ConsigneeStateCode, ''),"
                        + " NULLIF(P.ConsigneeZip, '')) AS ConsigneeAddress, COALESCE(P.Consignor, '') AS Consignor,"
                        + " CONCAT(P.Weight, ' ', COALESCE(P.BookingWeight, '')) AS Weight, P.AccountNo, P.SignedBy,"
                        + " COALESCE(C.CompanyName, '') AS CName, COALESCE(P.DeliveredTo, '') AS DeliveredTo"
                        + " FROM PickUpMaster P LEFT JOIN BranchMaster B ON B.BCode = P.BCode"
                        + " LEFT JOIN CountryMaster CM ON CM.CountryCode = P.ConsigneeCountryCode"
                        + " LEFT JOIN ClientMaster C ON C.AccountNo = P.AccountNo"
                        + " LEFT JOIN AwbMovement M ON M.ID = (SELECT TOP 1 X.ID FROM AwbMovement X"
                        + " WHERE X.AwbNo = P.AwbNo ORDER BY X.MoveTime DESC, X.ID DESC)"
                        + " WHERE P.AwbNo IN (" + in + ") ORDER BY P.AwbNo", awbs.toArray()), "No Records Found!");
            }
        });
        on("SP_GetAWBMovementData", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT FORMATDATETIME(MoveTime, 'dd/MM/yyyy') AS \"Date\","
                        + " FORMATDATETIME(MoveTime, 'HH:mm') AS \"Time\", COALESCE(Location, '') AS Location,"
                        + " COALESCE(Detail, '') AS Detail, COALESCE(RcRemarks, '') AS RcRemarks,"
                        + " COALESCE(ReceiverName, '') AS ReceiverName FROM AwbMovement WHERE AwbNo = ?"
                        + " ORDER BY MoveTime, ID", unquote(s(p, "@AwbNo"))), "No movement found");
            }
        });
        on("AC_GetMarketPlace", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT MarketName FROM MarketPlace WHERE AccountNo = ? ORDER BY ID",
                        s(p, "@AccountNo").trim()), "No market place for this account");
            }
        });
        on("Sp_GetAccountOnPickupRequest", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT C.CompanyName, C.CountryCode, C.CotactName, C.Address1, C.Address2,"
                        + " C.Address3, C.Location, C.ZipCode, C.City, " + STATE + " AS StateName, C.PhoneNo,"
                        + " C.PacketType, C.EMail, C.MobileNo, C.ApproxWeight, CAST(C.Pcs AS VARCHAR) AS Pcs,"
                        + " C.BookingWeight FROM ClientMaster C LEFT JOIN StateMaster S"
                        + " ON S.CountryCode = C.CountryCode AND S.StateCode = C.StateCode WHERE C.AccountNo = ?",
                        s(p, "@AccountNo").trim()), "Unknown account");
            }
        });
        on("SP_BindDropDownList", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                String table = s(p, "@TableName").trim();
                String value = s(p, "@ValuePart").trim();
                String text = s(p, "@TextPart").trim();
                if (table.isEmpty() || value.isEmpty()) {
                    return StubService.Json.error("@TableName and @ValuePart are required");
                }
                return rows(raw("SELECT " + value + (text.isEmpty() ? "" : ", " + text) + " FROM " + table
                        + " WHERE 1=1 " + s(p, "@Cond")), "No record found");
            }
        });
        on("SP_BindWebService", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                String field = s(p, "@Field").trim();
                String table = s(p, "@Table").trim();
                String cond = s(p, "@Cond").trim();
                if (field.isEmpty() || table.isEmpty()) {
                    return StubService.Json.error("@Field and @Table are required");
                }
                return rows(raw("SELECT " + field + " FROM " + table + (cond.isEmpty() ? "" : " WHERE " + cond)),
                        "No record found");
            }
        });
        on("AC_GetPacketType", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT PacketType FROM PacketType ORDER BY OrderBy"), "No packet type");
            }
        });
        on("AC_GetConsignorCountryStateCity", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT Z.City, " + STATE + " AS ConsignorStateName, C.CountryName AS ConsignorCountryName"
                        + " FROM ZipMaster Z LEFT JOIN StateMaster S ON S.CountryCode = Z.CountryCode"
                        + " AND S.StateCode = Z.StateCode LEFT JOIN CountryMaster C ON C.CountryCode = Z.CountryCode"
                        + " WHERE UPPER(Z.Zip) = UPPER(?) ORDER BY Z.CountryCode", s(p, "@Zip").trim()), "Unknown zip code");
            }
        });
        on("Sp_GetConsignorStateCity", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                String country = s(p, "@ConsignorCountry").trim();
                return rows(query("SELECT Z.City, " + STATE + " AS ConsignorStateName FROM ZipMaster Z"
                        + " LEFT JOIN StateMaster S ON S.CountryCode = Z.CountryCode AND S.StateCode = Z.StateCode"
                        + " LEFT JOIN CountryMaster C ON C.CountryCode = Z.CountryCode WHERE UPPER(Z.Zip) = UPPER(?)"
                        + " AND (UPPER(Z.CountryCode) = UPPER(?) OR UPPER(C.CountryName) = UPPER(?))",
                        s(p, "@Zip").trim(), country, country), "Unknown zip code for this country");
            }
        });
        on("SP_BindPickupAddressOnCompany", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT A.CAID, A.AddressType FROM ConsignorAddress A JOIN ConsignorMaster M"
                        + " ON M.CID = A.CID WHERE UPPER(M.ConsignorName) = UPPER(?) AND M.AccountNo = ? ORDER BY A.CAID",
                        s(p, "@Consignor").trim(), s(p, "@AccountNo").trim()), "No pickup address for this consignor");
            }
        });
        on("Sp_GetPickUpConsignerDetail", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT M.Address1, M.Address2, M.Address3, M.City, M.Zip, M.PhoneNo, M.Email, "
                        + STATE + " AS ConsignorStateName, M.GSTIN, M.IEC, M.PANNO FROM ConsignorMaster M"
                        + " LEFT JOIN StateMaster S ON S.CountryCode = M.CountryCode AND S.StateCode = M.StateCode"
                        + " WHERE UPPER(M.ConsignorName) = UPPER(?) AND M.AccountNo = ? ORDER BY M.CID",
                        s(p, "@ConsignorName").trim(), s(p, "@AccountNo").trim()), "Unknown consignor");
            }
        });
        on("Sp_GetPickupAddressDetail", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                Integer caid = toInt(s(p, "@AddressType"));
                if (caid == null) {
                    return StubService.Json.error("@AddressType must be a CAID");
                }
                return rows(query("SELECT A.ConsignorName, A.Address1, A.Address2, A.Address3, A.City, A.Zip,"
                        + " A.PhoneNo, A.EMail, " + STATE + " AS ConsignorStateName, A.GSTN AS ConsignorGSTN,"
                        + " A.IEC AS ConsignorIEC, A.PanNo AS ConsignorPanNo FROM ConsignorAddress A"
                        + " JOIN ConsignorMaster M ON M.CID = A.CID"
                        + " LEFT JOIN StateMaster S ON S.CountryCode = M.CountryCode AND S.StateCode = A.StateCode"
                        + " WHERE A.CAID = ? AND M.AccountNo = ? AND UPPER(M.ConsignorName) = UPPER(?)",
                        caid, s(p, "@AccountNo").trim(), s(p, "@Consignor").trim()), "Unknown pickup address");
            }
        });
        on("Sp_GetPickUpConsigneeDetail", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                String country = s(p, "@ConsigneeCountry").trim();
                return rows(query("SELECT TOP 1 P.ConsigneeAddress1 AS Address1, P.ConsigneeAddress2 AS Address2,"
                        + " P.ConsigneeAddress3 AS Address3, P.ConsigneeCity AS City, P.ConsigneeZip AS Zip,"
                        + " P.ConsigneePhoneNo AS PhoneNo, P.ConsigneeEmail AS Email, " + STATE + " AS ConsigneeStateName,"
                        + " P.ConsigneeGST AS ConsigneeGSTIN, P.ConsigneeIEC FROM PickUpMaster P"
                        + " LEFT JOIN StateMaster S ON S.CountryCode = P.ConsigneeCountryCode"
                        + " AND S.StateCode = P.ConsigneeStateCode"
                        + " WHERE UPPER(P.Consignee) = UPPER(?) AND P.AccountNo = ? AND (? = ''"
                        + " OR UPPER(P.ConsigneeCountryCode) = UPPER(?))"
                        + " ORDER BY P.BookingDate DESC, P.EntryDate DESC",
                        s(p, "@ConsigneeName").trim(), s(p, "@AccountNo").trim(), country, country),
                        "Unknown consignee");
            }
        });
        on("SP_BindServiceCateogryOnCountryCode", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT ServiceCategoryName FROM ServiceCategory WHERE UPPER(CountryCode) = UPPER(?)"
                        + " AND UPPER(PacketType) = UPPER(?) ORDER BY ID", s(p, "@ConsigneeCountry").trim(),
                        s(p, "@PacketType").trim()), "No service for this destination and packet type");
            }
        });
        on("AC_GetDescription", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return rows(query("SELECT Description FROM DescriptionMaster ORDER BY ID"), "No description");
            }
        });
        on("SP_GetAmountBillForShipper", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return amountBill(p);
            }
        });
        on("Sp_SavePickUpBooking", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return saveBooking(p);
            }
        });
        on("USP_AndroidInsertPickupRequestUS", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                return savePickupRequest(p);
            }
        });
        on("USP_Android_BookingReport", new Proc() {
            public String run(Map<String, String> p) throws Exception {
                LocalDate from = parseDate(s(p, "@FromDate"));
                LocalDate to = parseDate(s(p, "@toDate"));
                if (from == null || to == null) {
                    return StubService.Json.error("Please give valid From and To dates");
                }
                String status = s(p, "@PktStatus").trim();
                String awb = unquote(s(p, "@AWBNo"));
                return rows(query("SELECT P.AwbNo, FORMATDATETIME(P.BookingDate, 'dd/MM/yyyy') AS BookingDate,"
                        + " P.Consignee, COALESCE(C.CountryName, P.ConsigneeCountryCode) AS Destination,"
                        + " CAST(P.TotalPacket AS VARCHAR) AS Pieces, CONCAT(P.Weight, ' ', COALESCE(P.BookingWeight, ''))"
                        + " AS Weight, P.PktStatus AS Status FROM PickUpMaster P"
                        + " LEFT JOIN CountryMaster C ON C.CountryCode = P.ConsigneeCountryCode"
                        + " WHERE P.AccountNo = ? AND P.BookingDate BETWEEN ? AND ? AND (? = '' OR UPPER(P.PktStatus) = UPPER(?))"
                        + " AND (? = '' OR P.AwbNo = ?) ORDER BY P.BookingDate DESC, P.AwbNo DESC",
                        s(p, "@CCode").trim(), java.sql.Date.valueOf(from), java.sql.Date.valueOf(to),
                        status, status, awb, awb), "No records found!");
            }
        });
    }

    // ------------------------------------------------------------------ rating, booking, pickup

    private String amountBill(Map<String, String> p) throws Exception {
        String country = s(p, "@ConsigneeCountryCode").trim();
        String service = s(p, "@ServiceCategory").trim();
        String packet = s(p, "@PacketType").trim();
        List<Map<String, Object>> rate = query("SELECT RatePerKg FROM RateMaster WHERE UPPER(CountryCode) = UPPER(?)"
                + " AND UPPER(ServiceCategoryName) = UPPER(?) AND UPPER(PacketType) = UPPER(?)", country, service, packet);
        if (rate.isEmpty()) {
            return StubService.Json.error("No rate for " + country + " / " + service + " / " + packet);
        }
        BigDecimal weight = toDecimal(s(p, "@WeightCharged"));
        if (weight == null || weight.signum() <= 0) {
            BigDecimal actual = toDecimal(s(p, "@ActualWeight"));
            BigDecimal vol = toDecimal(s(p, "@VolWeight"));
            weight = max(actual == null ? BigDecimal.ZERO : actual, vol == null ? BigDecimal.ZERO : vol);
        }
        if (weight.signum() <= 0) {
            return StubService.Json.error("No chargeable weight given");
        }
        if (s(p, "@BookingWeightUnit").trim().toUpperCase(EN).startsWith("LB")) {
            weight = weight.multiply(new BigDecimal("0.453592"));
        }
        BigDecimal perKg = new BigDecimal((String) rate.get(0).get("RatePerKg"));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("AmountBill", perKg.multiply(weight).setScale(2, RoundingMode.HALF_UP));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(row);
        return StubService.Json.array(out);
    }

    private String saveBooking(Map<String, String> p) throws Exception {
        try {
            db.setAutoCommit(false);
            String awb = insertBooking(p);
            db.commit();
            return "[{\"Masg\":\"INS\",\"Msg\":" + StubService.Json.string(awb) + "}]";
        } catch (Refusal r) {
            db.rollback();
            return "[{\"Masg\":" + StubService.Json.string(r.getMessage()) + ",\"Msg\":\"\"}]";
        } catch (Exception e) {
            db.rollback();
            return "[{\"Masg\":" + StubService.Json.string("Booking not saved: " + e.getMessage()) + ",\"Msg\":\"\"}]";
        } finally {
            db.setAutoCommit(true);
        }
    }

    private String insertBooking(Map<String, String> p) throws Exception {
        if (!s(p, "@PageType").trim().equalsIgnoreCase("INS")) {
            throw new Refusal("Unsupported page type: " + s(p, "@PageType"));
        }
        String account = s(p, "@AccountNo").trim();
        List<Map<String, Object>> client = query("SELECT BCode FROM ClientMaster WHERE AccountNo = ?", account);
        if (client.isEmpty()) {
            throw new Refusal("Unknown account: " + account);
        }
        LocalDate date = parseDate(s(p, "@ShipmentDate"));
        if (date == null) {
            throw new Refusal("Invalid shipment date: " + s(p, "@ShipmentDate"));
        }
        require(p, "@Consignor", "Consignor name is required");
        require(p, "@Consignee", "Consignee name is required");
        if (query("SELECT 1 FROM CountryMaster WHERE CountryCode = ?", s(p, "@ConsigneeCountryCode").trim()).isEmpty()) {
            throw new Refusal("Unknown consignee country: " + s(p, "@ConsigneeCountryCode"));
        }
        if (query("SELECT 1 FROM PacketType WHERE PacketType = ?", s(p, "@PacketType").trim()).isEmpty()) {
            throw new Refusal("Unknown packet type: " + s(p, "@PacketType"));
        }
        Integer pieces = toInt(s(p, "@TotalPacket"));
        if (pieces == null || pieces < 1) {
            throw new Refusal("Number of pieces must be at least 1");
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal[] numbers = new BigDecimal[BOOKING_NUMBERS.length];
        for (int i = 0; i < numbers.length; i++) {
            String text = s(p, "@" + BOOKING_NUMBERS[i]).trim();
            numbers[i] = text.isEmpty() ? null : toDecimal(text);
            if (!text.isEmpty() && (numbers[i] == null || numbers[i].signum() < 0)) {
                throw new Refusal("Invalid " + BOOKING_NUMBERS[i] + ": " + text);
            }
            if (i >= 4 && numbers[i] != null) { // BillAmount, GSTAmount, CommercialCharge, CSBVAmount
                total = total.add(numbers[i]);
            }
        }
        String awb = s(p, "@AwbNo").trim();
        if (!awb.isEmpty()) {
            if (!awb.matches("[A-Za-z0-9-]{1,20}")) {
                throw new Refusal("Invalid AWB No.: " + awb);
            }
            if (!query("SELECT 1 FROM PickUpMaster WHERE AwbNo = ?", awb).isEmpty()) {
                throw new Refusal("AWB No. " + awb + " already exists!");
            }
        } else {
            do {
                awb = String.valueOf(query("SELECT NEXT VALUE FOR AwbSeq AS N").get(0).get("N"));
            } while (!query("SELECT 1 FROM PickUpMaster WHERE AwbNo = ?", awb).isEmpty());
        }
        String bcode = s(p, "@BCode").trim().isEmpty() ? (String) client.get(0).get("BCode") : s(p, "@BCode").trim();
        String unit = s(p, "@BookingWeight").trim().toUpperCase(EN);
        unit = unit.startsWith("LB") ? "LBS" : unit.isEmpty() || unit.startsWith("KG") ? "KGS" : unit;

        StringBuilder cols = new StringBuilder("AwbNo, BookingDate, TotalPacket, BookingWeight, TotalAmount, IsPaid, PktStatus");
        StringBuilder marks = new StringBuilder("?, ?, ?, ?, ?, FALSE, 'In Transit'");
        List<Object> values = new ArrayList<Object>();
        values.add(awb);
        values.add(java.sql.Date.valueOf(date));
        values.add(pieces);
        values.add(unit);
        values.add(total);
        for (String c : BOOKING_TEXT) {
            cols.append(", ").append(c);
            marks.append(", ?");
            String v = "BCode".equals(c) ? bcode : s(p, "@" + c).trim();
            values.add(v.isEmpty() ? null : v);
        }
        for (int i = 0; i < BOOKING_NUMBERS.length; i++) {
            cols.append(", ").append(BOOKING_NUMBERS[i]);
            marks.append(", ?");
            values.add(numbers[i]);
        }
        update("INSERT INTO PickUpMaster (" + cols + ") VALUES (" + marks + ")", values.toArray());

        int row = 0;
        for (Element e : xmlRows(s(p, "@AddWeightDetail"), "AddWeightDetail")) {
            Object[] v = new Object[WEIGHT_ROW.length + 2];
            v[0] = awb;
            v[1] = ++row;
            for (int i = 0; i < WEIGHT_ROW.length; i++) {
                v[i + 2] = toDecimal(text(e, WEIGHT_ROW[i]));
            }
            update("INSERT INTO PickUpWeightDetail (AwbNo, RowNo, ActualWeight, Length, Breadth, Height, VolWeight,"
                    + " ChargeWeight) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", v);
        }
        row = 0;
        for (Element e : xmlRows(s(p, "@AddDescriptionDetail"), "AddDescriptionDetail")) {
            update("INSERT INTO PickUpDescriptionDetail (AwbNo, RowNo, Description, Units, UnitValue, Total, HSCode)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", awb, ++row, text(e, "Description"),
                    toDecimal(text(e, "Units")), toDecimal(text(e, "UnitValue")), toDecimal(text(e, "Total")),
                    text(e, "HSCode"));
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            update("INSERT INTO PickUpBookingParam (AwbNo, ParamName, ParamValue) VALUES (?, ?, ?)",
                    awb, e.getKey(), e.getValue());
        }
        update("INSERT INTO AwbMovement (AwbNo, MoveTime, Location, Detail, RcRemarks, ReceiverName)"
                + " SELECT ?, LOCALTIMESTAMP, COALESCE(MAX(BName), ?), 'Shipment booked', '', ''"
                + " FROM BranchMaster WHERE BCode = ?", awb, bcode, bcode);
        return awb;
    }

    private String savePickupRequest(Map<String, String> p) throws Exception {
        String account = s(p, "@AccountNo").trim();
        List<Map<String, Object>> client = query("SELECT BCode FROM ClientMaster WHERE AccountNo = ?", account);
        LocalDate date = parseDate(s(p, "@PickupDate"));
        String refusal = client.isEmpty() ? "Unknown account: " + account
                : date == null ? "Invalid pickup date: " + s(p, "@PickupDate")
                : blank(p, "@CompanyName") ? "Company name is required"
                : blank(p, "@Address1") ? "Address 1 is required"
                : blank(p, "@ZipCode") ? "Zip code is required"
                : blank(p, "@City") ? "City is required"
                : blank(p, "@PacketType") ? "Packet type is required"
                : toDecimal(s(p, "@EstimatedWeight")) == null && !blank(p, "@EstimatedWeight") ? "Invalid estimated weight"
                : toInt(s(p, "@Pcs")) == null && !blank(p, "@Pcs") ? "Invalid number of pieces" : null;
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        if (refusal != null) {
            row.put("Msg", refusal);
            row.put("PickUpRequestNo", "");
            row.put("EMailFrom", "");
            row.put("EmailToCC", "");
            row.put("EmailToBCC", "");
        } else {
            String bcode = blank(p, "@BCode") ? (String) client.get(0).get("BCode") : s(p, "@BCode").trim();
            long no = ((Number) query("SELECT NEXT VALUE FOR PickupRequestSeq AS N").get(0).get("N")).longValue();
            StringBuilder cols = new StringBuilder("PickUpRequestNo, PickupDate, EstimatedWeight, Pcs");
            StringBuilder marks = new StringBuilder("?, ?, ?, ?");
            List<Object> values = new ArrayList<Object>();
            values.add(no);
            values.add(java.sql.Date.valueOf(date));
            values.add(toDecimal(s(p, "@EstimatedWeight")));
            values.add(toInt(s(p, "@Pcs")));
            for (String c : PICKUP_TEXT) {
                cols.append(", ").append(c);
                marks.append(", ?");
                String v = "BCode".equals(c) ? bcode : s(p, "@" + c).trim();
                values.add(v.isEmpty() ? null : v);
            }
            update("INSERT INTO PickupRequest (" + cols + ") VALUES (" + marks + ")", values.toArray());
            List<Map<String, Object>> branch = query("SELECT EMailFrom, EmailToCC, EmailToBCC FROM BranchMaster"
                    + " WHERE BCode = ?", bcode);
            row.put("Msg", "INS");
            row.put("PickUpRequestNo", String.valueOf(no));
            row.put("EMailFrom", branch.isEmpty() ? null : branch.get(0).get("EMailFrom"));
            row.put("EmailToCC", branch.isEmpty() ? null : branch.get(0).get("EmailToCC"));
            row.put("EmailToBCC", branch.isEmpty() ? null : branch.get(0).get("EmailToBCC"));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(row);
        return StubService.Json.array(out);
    }

    /** A booking refused for a reason the user can act on. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private static void require(Map<String, String> p, String name, String message) throws Refusal {
        if (blank(p, name)) {
            throw new Refusal(message);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The account of a user's EID, or the value itself when it is an account number. */
    private String accountOf(String code) throws SQLException {
        Integer eid = toInt(code);
        List<Map<String, Object>> r = eid != null
                ? query("SELECT AccountNo FROM UserMaster WHERE EID = ?", eid)
                : query("SELECT AccountNo FROM ClientMaster WHERE AccountNo = ?", code);
        return r.isEmpty() ? null : (String) r.get(0).get("AccountNo");
    }

    private static String rows(List<Map<String, Object>> rows, String noRows) {
        return rows.isEmpty() ? StubService.Json.error(noRows.isEmpty() ? "No record found" : noRows)
                : StubService.Json.array(rows);
    }

    private List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return read(ps.executeQuery());
        } finally {
            ps.close();
        }
    }

    private void update(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** Runs SQL built from the app's own fragments, with T-SQL's "Distinct Top n" put in H2's order. */
    private List<Map<String, Object>> raw(String sql) throws SQLException {
        Matcher m = DISTINCT_TOP.matcher(sql);
        // Turns the app's "Distinct Top (5) Name" into "TOP (5) DISTINCT Name", and "distinct top
        // 3" into "TOP 3 DISTINCT", before H2 runs it.
        String fixed = m.replaceAll("TOP $1 DISTINCT");
        Statement st = db.createStatement();
        try {
            return read(st.executeQuery(fixed));
        } finally {
            st.close();
        }
    }

    /**
     * Rows as ordered maps. INTEGER types become numbers and BOOLEAN booleans; DECIMAL, dates and
     * text become strings; NULL stays null. A repeated column label gets 1, 2, ... appended.
     */
    private static List<Map<String, Object>> read(ResultSet rs) throws SQLException {
        try {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            String[] labels = new String[n];
            for (int i = 0; i < n; i++) {
                String label = md.getColumnLabel(i + 1);
                String unique = label;
                for (int k = 1; contains(labels, unique); k++) {
                    unique = label + k;
                }
                labels[i] = unique;
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 0; i < n; i++) {
                    row.put(labels[i], cell(rs, i + 1, md.getColumnType(i + 1)));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            rs.close();
        }
    }

    private static Object cell(ResultSet rs, int i, int type) throws SQLException {
        Object v;
        switch (type) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: case Types.BIGINT:
                v = rs.getLong(i);
                break;
            case Types.BOOLEAN: case Types.BIT:
                v = rs.getBoolean(i);
                break;
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                v = rs.getDouble(i);
                break;
            case Types.DECIMAL: case Types.NUMERIC:
                BigDecimal d = rs.getBigDecimal(i);
                v = d == null ? null : d.toPlainString();
                break;
            case Types.DATE:
                java.sql.Date date = rs.getDate(i);
                v = date == null ? null : date.toLocalDate().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                break;
            case Types.TIMESTAMP:
                Timestamp t = rs.getTimestamp(i);
                v = t == null ? null : t.toLocalDateTime().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
                break;
            default:
                v = rs.getString(i);
        }
        return rs.wasNull() ? null : v;
    }

    private static boolean contains(String[] a, String s) {
        for (String x : a) {
            if (s.equals(x)) {
                return true;
            }
        }
        return false;
    }

    /** The rowName elements of a DocumentElement XML text; none when the text is empty or "null". */
    private static List<Element> xmlRows(String xml, String rowName) throws Exception {
        List<Element> out = new ArrayList<Element>();
        String text = xml == null ? "" : XML_DECL.matcher(xml).replaceFirst("").trim();
        if (text.isEmpty() || text.equalsIgnoreCase("null")) {
            return out;
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
        builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
            @Override
            public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                throw e;
            }
        });
        Document doc = builder.parse(new InputSource(new StringReader(text)));
        NodeList list = doc.getElementsByTagNameNS("*", rowName);
        for (int i = 0; i < list.getLength(); i++) {
            out.add((Element) list.item(i));
        }
        return out;
    }

    private static String text(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    private static String s(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static boolean blank(Map<String, String> p, String name) {
        return s(p, name).trim().isEmpty();
    }

    /** An AWB number without surrounding spaces and single quotes ('12345' gives 12345). */
    private static String unquote(String v) {
        String t = v.trim();
        while (t.length() >= 1 && t.startsWith("'")) {
            t = t.substring(1);
        }
        while (t.length() >= 1 && t.endsWith("'")) {
            t = t.substring(0, t.length() - 1);
        }
        return t.trim();
    }

    static LocalDate parseDate(String value) {
        String v = value == null ? "" : value.trim();
        if (v.isEmpty()) {
            return null;
        }
        String[] candidates = {v, v.split("[ T]")[0]};
        for (String c : candidates) {
            for (DateTimeFormatter f : DATE_FORMATS) {
                try {
                    return LocalDate.parse(c, f);
                } catch (DateTimeParseException ignored) {
                    // try the next format
                }
            }
        }
        return null;
    }

    private static BigDecimal toDecimal(String v) {
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInt(String v) {
        BigDecimal d = toDecimal(v);
        if (d == null) {
            return null;
        }
        try {
            return d.intValueExact();
        } catch (ArithmeticException e) {
            return null;
        }
    }

    private static BigDecimal max(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
