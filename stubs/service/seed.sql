-- Schema and seed data of the service stand-in (stubs/service). Not the company's data: a small,
-- made-up set, enough to run every screen of the app. Run by StubService at start into an
-- in-memory H2 database (MODE=MSSQLServer). Table and column names follow the SQL fragments the
-- app itself sends (ConsignorMaster, FlightNoMaster, CountryMaster, PickUpMaster, ClientMaster,
-- PacketType, CurrencyMaster).

-- Text compares and LIKE ignore case, as under SQL Server's default collation (the app's
-- suggestion searches rely on it).
SET IGNORECASE TRUE;

CREATE TABLE AppVersion (AndroidVersion VARCHAR(20) NOT NULL);

CREATE TABLE BranchMaster (
  BCode VARCHAR(10) PRIMARY KEY, BName VARCHAR(60) NOT NULL,
  EMailFrom VARCHAR(100), EmailToCC VARCHAR(200), EmailToBCC VARCHAR(200));

CREATE TABLE CountryMaster (CountryCode VARCHAR(5) PRIMARY KEY, CountryName VARCHAR(60) NOT NULL);

CREATE TABLE StateMaster (
  CountryCode VARCHAR(5) NOT NULL, StateCode VARCHAR(10) NOT NULL, StateName VARCHAR(60) NOT NULL,
  PRIMARY KEY (CountryCode, StateCode));

CREATE TABLE ZipMaster (
  Zip VARCHAR(12) NOT NULL, CountryCode VARCHAR(5) NOT NULL, City VARCHAR(60) NOT NULL,
  StateCode VARCHAR(10), PRIMARY KEY (Zip, CountryCode));

CREATE TABLE ClientMaster (
  AccountNo VARCHAR(20) PRIMARY KEY, CompanyName VARCHAR(100) NOT NULL, MainCompanyName VARCHAR(100),
  CountryCode VARCHAR(5), BCode VARCHAR(10), PaymentType VARCHAR(20), CotactName VARCHAR(60),
  Address1 VARCHAR(100), Address2 VARCHAR(100), Address3 VARCHAR(100), Location VARCHAR(60),
  ZipCode VARCHAR(12), City VARCHAR(60), StateCode VARCHAR(10), PhoneNo VARCHAR(30), MobileNo VARCHAR(30),
  EMail VARCHAR(100), PacketType VARCHAR(10), ApproxWeight DECIMAL(10,2), Pcs INT, BookingWeight VARCHAR(5));

CREATE TABLE UserMaster (
  EID INT PRIMARY KEY, UserName VARCHAR(40) NOT NULL UNIQUE, Passwrd VARCHAR(40) NOT NULL,
  AccountNo VARCHAR(20) NOT NULL, EmpName VARCHAR(60), IsActive BOOLEAN NOT NULL, EntryType VARCHAR(20),
  IsClient INT NOT NULL, EMail VARCHAR(100));

CREATE TABLE MarketPlace (ID INT PRIMARY KEY, AccountNo VARCHAR(20) NOT NULL, MarketName VARCHAR(60) NOT NULL);

CREATE TABLE FlightNoMaster (FlightNo VARCHAR(10) PRIMARY KEY, DestinationCountryCode VARCHAR(5) NOT NULL);

CREATE TABLE PacketType (PacketType VARCHAR(10) PRIMARY KEY, PacketTypeName VARCHAR(30) NOT NULL, OrderBy INT);

CREATE TABLE ServiceCategory (
  ID INT PRIMARY KEY, CountryCode VARCHAR(5) NOT NULL, PacketType VARCHAR(10) NOT NULL,
  ServiceCategoryName VARCHAR(40) NOT NULL);

CREATE TABLE RateMaster (
  CountryCode VARCHAR(5) NOT NULL, ServiceCategoryName VARCHAR(40) NOT NULL, PacketType VARCHAR(10) NOT NULL,
  RatePerKg DECIMAL(10,2) NOT NULL, PRIMARY KEY (CountryCode, ServiceCategoryName, PacketType));

CREATE TABLE CurrencyMaster (CurrencyName VARCHAR(5) PRIMARY KEY);

CREATE TABLE DescriptionMaster (ID INT PRIMARY KEY, Description VARCHAR(100) NOT NULL);

CREATE TABLE ConsignorMaster (
  CID INT PRIMARY KEY, ConsignorName VARCHAR(100) NOT NULL, AccountNo VARCHAR(20) NOT NULL,
  BCode VARCHAR(10), IsActive INT, Address1 VARCHAR(100), Address2 VARCHAR(100), Address3 VARCHAR(100),
  City VARCHAR(60), Zip VARCHAR(12), StateCode VARCHAR(10), CountryCode VARCHAR(5), PhoneNo VARCHAR(30),
  Email VARCHAR(100), GSTIN VARCHAR(20), IEC VARCHAR(20), PANNO VARCHAR(20));

-- Pickup addresses of a consignor (CAID is what the app sends back as @AddressType).
CREATE TABLE ConsignorAddress (
  CAID INT PRIMARY KEY, CID INT NOT NULL, AddressType VARCHAR(40) NOT NULL, ConsignorName VARCHAR(100),
  Address1 VARCHAR(100), Address2 VARCHAR(100), Address3 VARCHAR(100), City VARCHAR(60), Zip VARCHAR(12),
  StateCode VARCHAR(10), PhoneNo VARCHAR(30), EMail VARCHAR(100), GSTN VARCHAR(20), IEC VARCHAR(20),
  PanNo VARCHAR(20));

-- Bookings. Origin is the booking branch; the destination is the consignee's country.
CREATE TABLE PickUpMaster (
  AwbNo VARCHAR(20) PRIMARY KEY, BookingDate DATE NOT NULL, EntryDate TIMESTAMP DEFAULT LOCALTIMESTAMP,
  AccountNo VARCHAR(20) NOT NULL, BCode VARCHAR(10), CReferenceNo VARCHAR(40), BookedBy VARCHAR(60),
  MarketPlace VARCHAR(60), ConsignorCompany VARCHAR(100), Consignor VARCHAR(100), ConsignorPhoneNo VARCHAR(30),
  ConsignorAddress1 VARCHAR(100), ConsignorAddress2 VARCHAR(100), ConsignorAddress3 VARCHAR(100),
  ConsignorZip VARCHAR(12), ConsignorCity VARCHAR(60), ConsignorStateCode VARCHAR(10), ConsignorEmail VARCHAR(100),
  ConsignorGST VARCHAR(20), ConsignorIEC VARCHAR(20), ConsignorPANNo VARCHAR(20),
  ConsigneeCountryCode VARCHAR(5) NOT NULL, ConsigneeCP VARCHAR(100), Consignee VARCHAR(100) NOT NULL,
  ConsigneeAddress1 VARCHAR(100), ConsigneeAddress2 VARCHAR(100), ConsigneeAddress3 VARCHAR(100),
  ConsigneeZip VARCHAR(12), ConsigneeCity VARCHAR(60), ConsigneeStateCode VARCHAR(10), ConsigneePhoneNo VARCHAR(30),
  ConsigneeEmail VARCHAR(100), ConsigneeGST VARCHAR(20), ConsigneeIEC VARCHAR(20), ConsigneePanNo VARCHAR(20),
  TotalPacket INT, Weight DECIMAL(10,2), VolumetricWeight DECIMAL(10,2), WeightCharged DECIMAL(10,2),
  BookingWeight VARCHAR(5), TotalValue DECIMAL(12,2), CurrencyName VARCHAR(5), PacketType VARCHAR(10),
  ServiceCategory VARCHAR(40), PaymentType VARCHAR(20), DutiesPaidBy VARCHAR(20), Description VARCHAR(200),
  BillAmount DECIMAL(12,2), GSTAmount DECIMAL(12,2), CommercialCharge DECIMAL(12,2), CSBVAmount DECIMAL(12,2),
  TotalAmount DECIMAL(12,2), IsPaid BOOLEAN DEFAULT FALSE NOT NULL, PktStatus VARCHAR(20) NOT NULL,
  SignedBy VARCHAR(60), DeliveredTo VARCHAR(60), EntrySource VARCHAR(20));

-- Every parameter a booking was sent with, as sent.
CREATE TABLE PickUpBookingParam (
  AwbNo VARCHAR(20) NOT NULL, ParamName VARCHAR(40) NOT NULL, ParamValue VARCHAR(100000),
  PRIMARY KEY (AwbNo, ParamName));

CREATE TABLE PickUpWeightDetail (
  AwbNo VARCHAR(20) NOT NULL, RowNo INT NOT NULL, ActualWeight DECIMAL(10,2), Length DECIMAL(10,2),
  Breadth DECIMAL(10,2), Height DECIMAL(10,2), VolWeight DECIMAL(10,2), ChargeWeight DECIMAL(10,2),
  PRIMARY KEY (AwbNo, RowNo));

CREATE TABLE PickUpDescriptionDetail (
  AwbNo VARCHAR(20) NOT NULL, RowNo INT NOT NULL, Description VARCHAR(200), Units DECIMAL(12,2),
  UnitValue DECIMAL(12,2), Total DECIMAL(12,2), HSCode VARCHAR(20), PRIMARY KEY (AwbNo, RowNo));

CREATE TABLE AwbMovement (
  ID INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, AwbNo VARCHAR(20) NOT NULL, MoveTime TIMESTAMP NOT NULL,
  Location VARCHAR(100), Detail VARCHAR(200), RcRemarks VARCHAR(200), ReceiverName VARCHAR(60));

CREATE TABLE PickupRequest (
  PickUpRequestNo INT PRIMARY KEY, CreatedOn TIMESTAMP DEFAULT LOCALTIMESTAMP, PickupRequestID VARCHAR(20),
  PickupDate DATE, Country VARCHAR(60), AccountNo VARCHAR(20), CompanyName VARCHAR(100), ContactName VARCHAR(60),
  Address1 VARCHAR(100), Address2 VARCHAR(100), Address3 VARCHAR(100), ZipCode VARCHAR(12), City VARCHAR(60),
  PhoneNo VARCHAR(30), EmailID VARCHAR(100), EstimatedWeight DECIMAL(10,2), StateCode VARCHAR(10),
  MobileNo VARCHAR(30), WeightType VARCHAR(5), Pcs INT, PickupTime VARCHAR(10), PaymentType VARCHAR(20),
  CreatedBy VARCHAR(20), BCode VARCHAR(10), EmpCode VARCHAR(20), Vendor VARCHAR(60), ServiceAwbNo VARCHAR(20),
  PacketType VARCHAR(10), LatestTime VARCHAR(10), MainComapany VARCHAR(100));

CREATE SEQUENCE AwbSeq START WITH 50000101;
CREATE SEQUENCE PickupRequestSeq START WITH 70001;

-- ---------------------------------------------------------------- data

INSERT INTO AppVersion VALUES ('1.0');

INSERT INTO BranchMaster VALUES
  ('BOM', 'Mumbai', 'pickups.bom@example.com', 'ops.bom@example.com', 'audit@example.com'),
  ('DEL', 'Delhi', 'pickups.del@example.com', 'ops.del@example.com', 'audit@example.com');

INSERT INTO CountryMaster VALUES ('IN', 'India'), ('US', 'United States'), ('GB', 'United Kingdom');

INSERT INTO StateMaster VALUES
  ('IN', 'MH', 'Maharashtra'), ('IN', 'DL', 'Delhi'),
  ('US', 'NY', 'New York'), ('US', 'CA', 'California'),
  ('GB', 'ENG', 'England');

INSERT INTO ZipMaster VALUES
  ('400001', 'IN', 'Mumbai', 'MH'), ('400069', 'IN', 'Mumbai', 'MH'), ('110001', 'IN', 'New Delhi', 'DL'),
  ('10001', 'US', 'New York', 'NY'), ('90001', 'US', 'Los Angeles', 'CA'),
  ('SW1A 1AA', 'GB', 'London', 'ENG'), ('EC1A 1BB', 'GB', 'London', 'ENG');

INSERT INTO ClientMaster VALUES
  ('ACC001', 'Demo Exports Pvt Ltd', 'Bombino Express Demo', 'IN', 'BOM', 'CREDIT', 'Ravi Kumar',
   '12 Marine Lines', 'Near Churchgate Station', 'Fort', 'Mumbai', '400001', 'Mumbai', 'MH',
   '022-22001234', '9820012345', 'demo@example.com', 'SPX', 5.00, 2, 'KGS'),
  ('ACC002', 'Other Client Ltd', 'Bombino Express Demo', 'IN', 'BOM', 'CASH', 'Asha Shah',
   '5 Linking Road', NULL, NULL, 'Mumbai', '400069', 'Mumbai', 'MH',
   '022-26001234', '9820054321', 'other@example.com', 'DOX', 1.00, 1, 'KGS');

INSERT INTO UserMaster VALUES
  (101, 'demo', 'demo123', 'ACC001', 'Demo Exports', TRUE, 'Client', 1, 'demo@example.com'),
  (102, 'olduser', 'old123', 'ACC001', 'Former Staff', FALSE, 'Client', 1, 'former@example.com');

INSERT INTO MarketPlace VALUES (1, 'ACC001', 'Amazon'), (2, 'ACC001', 'eBay'), (3, 'ACC002', 'Etsy');

INSERT INTO FlightNoMaster VALUES ('AI101', 'US'), ('AI191', 'US'), ('BA138', 'GB'), ('AI131', 'GB');

INSERT INTO PacketType VALUES ('DOX', 'DOX', 1), ('SPX', 'SPX', 2), ('COMM', 'COMMERCIAL', 3), ('CSB-V', 'CSB-V', 4);

INSERT INTO ServiceCategory VALUES
  (1, 'US', 'DOX', 'EXPRESS'), (2, 'US', 'SPX', 'EXPRESS'), (3, 'US', 'SPX', 'ECONOMY'),
  (4, 'US', 'COMM', 'COMMERCIAL EXPRESS'), (5, 'US', 'CSB-V', 'CSB-V EXPRESS'),
  (6, 'GB', 'DOX', 'EXPRESS'), (7, 'GB', 'SPX', 'EXPRESS'), (8, 'GB', 'SPX', 'ECONOMY'),
  (9, 'GB', 'COMM', 'COMMERCIAL EXPRESS'), (10, 'GB', 'CSB-V', 'CSB-V EXPRESS');

-- Rate per kg of charged weight. GB / ECONOMY / SPX deliberately has no rate.
INSERT INTO RateMaster VALUES
  ('US', 'EXPRESS', 'DOX', 700.00), ('US', 'EXPRESS', 'SPX', 850.00), ('US', 'ECONOMY', 'SPX', 620.00),
  ('US', 'COMMERCIAL EXPRESS', 'COMM', 900.00), ('US', 'CSB-V EXPRESS', 'CSB-V', 780.00),
  ('GB', 'EXPRESS', 'DOX', 650.00), ('GB', 'EXPRESS', 'SPX', 800.00),
  ('GB', 'COMMERCIAL EXPRESS', 'COMM', 950.00), ('GB', 'CSB-V EXPRESS', 'CSB-V', 760.00);

INSERT INTO CurrencyMaster VALUES ('INR'), ('USD'), ('EUR');

INSERT INTO DescriptionMaster VALUES
  (1, 'COTTON GARMENTS'), (2, 'LEATHER BAGS'), (3, 'HANDICRAFT ITEMS'), (4, 'DOCUMENTS');

INSERT INTO ConsignorMaster VALUES
  (1, 'Demo Exports', 'ACC001', 'BOM', 1, '12 Marine Lines', 'Near Churchgate Station', 'Fort', 'Mumbai',
   '400001', 'MH', 'IN', '022-22001234', 'demo@example.com', '27AAACD1234F1Z5', '0301234567', 'AAACD1234F'),
  (2, 'Acme Handicrafts', 'ACC001', 'BOM', 1, '44 Janpath', 'Connaught Place', NULL, 'New Delhi',
   '110001', 'DL', 'IN', '011-23001234', 'acme@example.com', '07AABCA5678K1Z2', '0502345678', 'AABCA5678K'),
  (3, 'Sunrise Textiles', 'ACC001', 'BOM', 1, 'Plot 7, MIDC', 'Andheri East', NULL, 'Mumbai',
   '400069', 'MH', 'IN', '022-28001234', 'sunrise@example.com', '27AAECS9012M1Z8', '0303456789', 'AAECS9012M'),
  (4, 'Old Traders', 'ACC001', 'BOM', 0, '1 Old Street', NULL, NULL, 'Mumbai',
   '400001', 'MH', 'IN', '022-20000000', 'old@example.com', NULL, NULL, NULL);

INSERT INTO ConsignorAddress VALUES
  (1, 1, 'Factory', 'Demo Exports', 'Unit 3, Andheri Industrial Estate', 'Andheri East', NULL, 'Mumbai',
   '400069', 'MH', '022-28111111', 'factory@example.com', '27AAACD1234F1Z5', '0301234567', 'AAACD1234F'),
  (2, 1, 'Warehouse', 'Demo Exports', 'Godown 9, Dock Road', 'Mazgaon', NULL, 'Mumbai',
   '400001', 'MH', '022-23722222', 'warehouse@example.com', '27AAACD1234F1Z5', '0301234567', 'AAACD1234F'),
  (3, 2, 'Showroom', 'Acme Handicrafts', '12 Khan Market', NULL, NULL, 'New Delhi',
   '110001', 'DL', '011-24633333', 'showroom@example.com', '07AABCA5678K1Z2', '0502345678', 'AABCA5678K'),
  (4, 3, 'Mill', 'Sunrise Textiles', 'Mill Compound, Marol', 'Andheri East', NULL, 'Mumbai',
   '400069', 'MH', '022-28444444', 'mill@example.com', '27AAECS9012M1Z8', '0303456789', 'AAECS9012M');

INSERT INTO PickUpMaster (AwbNo, BookingDate, AccountNo, BCode, BookedBy, MarketPlace, Consignor, ConsignorCompany,
  ConsignorAddress1, ConsignorCity, ConsignorZip, ConsignorStateCode, ConsigneeCountryCode, Consignee, ConsigneeCP,
  ConsigneeAddress1, ConsigneeAddress2, ConsigneeCity, ConsigneeZip, ConsigneeStateCode, ConsigneePhoneNo,
  ConsigneeEmail, TotalPacket, Weight, WeightCharged, BookingWeight, TotalValue, CurrencyName, PacketType,
  ServiceCategory, PaymentType, Description, BillAmount, GSTAmount, TotalAmount, IsPaid, PktStatus, SignedBy,
  DeliveredTo, EntrySource) VALUES
  ('50000001', DATEADD(DAY, -5, CURRENT_DATE), 'ACC001', 'BOM', 'Demo Exports', 'Amazon', 'Demo Exports',
   'Demo Exports Pvt Ltd', '12 Marine Lines', 'Mumbai', '400001', 'MH', 'US', 'John Smith', 'Smith Retail LLC',
   '350 Fifth Avenue', 'Suite 100', 'New York', '10001', 'NY', '+1 212 555 0101', 'john.smith@example.com',
   2, 3.50, 3.50, 'KGS', 120.00, 'USD', 'SPX', 'EXPRESS', 'CREDIT', 'COTTON GARMENTS', 2975.00, 535.50, 3510.50,
   TRUE, 'Delivered', 'J SMITH', 'John Smith', 'Seed'),
  ('50000002', DATEADD(DAY, -3, CURRENT_DATE), 'ACC001', 'BOM', 'Demo Exports', 'eBay', 'Acme Handicrafts',
   'Acme Handicrafts', '44 Janpath', 'New Delhi', '110001', 'DL', 'GB', 'Emma Brown', 'Brown & Co',
   '10 Downing Street', NULL, 'London', 'SW1A 1AA', 'ENG', '+44 20 7946 0102', 'emma.brown@example.com',
   1, 2.00, 2.00, 'KGS', 80.00, 'USD', 'COMM', 'COMMERCIAL EXPRESS', 'CREDIT', 'HANDICRAFT ITEMS', 1900.00,
   342.00, 2242.00, FALSE, 'In Transit', NULL, NULL, 'Seed'),
  ('50000003', DATEADD(DAY, -10, CURRENT_DATE), 'ACC001', 'BOM', 'Demo Exports', 'Amazon', 'Sunrise Textiles',
   'Sunrise Textiles', 'Plot 7, MIDC', 'Mumbai', '400069', 'MH', 'US', 'Michael Lee', NULL,
   '1200 Central Ave', NULL, 'Los Angeles', '90001', 'CA', '+1 323 555 0103', 'm.lee@example.com',
   3, 6.25, 6.50, 'KGS', 300.00, 'USD', 'SPX', 'ECONOMY', 'CREDIT', 'COTTON GARMENTS', 4030.00, 725.40,
   4755.40, FALSE, 'Undelivered', NULL, NULL, 'Seed'),
  ('50000004', CURRENT_DATE, 'ACC001', 'BOM', 'Demo Exports', 'Amazon', 'Demo Exports',
   'Demo Exports Pvt Ltd', '12 Marine Lines', 'Mumbai', '400001', 'MH', 'US', 'John Smith', 'Smith Retail LLC',
   '350 Fifth Avenue', 'Suite 100', 'New York', '10001', 'NY', '+1 212 555 0101', 'john.smith@example.com',
   1, 0.50, 0.50, 'KGS', 0.00, 'INR', 'DOX', 'EXPRESS', 'CREDIT', 'DOCUMENTS', 350.00, 63.00, 413.00,
   FALSE, 'In Transit', NULL, NULL, 'Seed'),
  ('50000005', DATEADD(DAY, -45, CURRENT_DATE), 'ACC001', 'BOM', 'Demo Exports', 'eBay', 'Demo Exports',
   'Demo Exports Pvt Ltd', '12 Marine Lines', 'Mumbai', '400001', 'MH', 'GB', 'Emma Brown', 'Brown & Co',
   '10 Downing Street', NULL, 'London', 'SW1A 1AA', 'ENG', '+44 20 7946 0102', 'emma.brown@example.com',
   1, 1.00, 1.00, 'KGS', 50.00, 'USD', 'SPX', 'EXPRESS', 'CREDIT', 'LEATHER BAGS', 800.00, 144.00, 944.00,
   TRUE, 'Delivered', 'E BROWN', 'Emma Brown', 'Seed'),
  ('50000006', DATEADD(DAY, -2, CURRENT_DATE), 'ACC002', 'BOM', 'Asha Shah', 'Etsy', 'Other Client Ltd',
   'Other Client Ltd', '5 Linking Road', 'Mumbai', '400069', 'MH', 'US', 'Paul Green', NULL,
   '1 Main Street', NULL, 'New York', '10001', 'NY', '+1 212 555 0199', NULL,
   1, 1.00, 1.00, 'KGS', 20.00, 'USD', 'SPX', 'EXPRESS', 'CASH', 'DOCUMENTS', 850.00, 153.00, 1003.00,
   FALSE, 'In Transit', NULL, NULL, 'Seed');

INSERT INTO AwbMovement (AwbNo, MoveTime, Location, Detail, RcRemarks, ReceiverName) VALUES
  ('50000001', DATEADD(MINUTE, 615, CAST(DATEADD(DAY, -5, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai', 'Shipment booked', '', ''),
  ('50000001', DATEADD(MINUTE, 1290, CAST(DATEADD(DAY, -4, CURRENT_DATE) AS TIMESTAMP)), 'New York Gateway', 'Arrived at destination hub', '', ''),
  ('50000001', DATEADD(MINUTE, 860, CAST(DATEADD(DAY, -2, CURRENT_DATE) AS TIMESTAMP)), 'New York', 'Delivered', 'Received in good condition', 'John Smith'),
  ('50000002', DATEADD(MINUTE, 540, CAST(DATEADD(DAY, -3, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai', 'Shipment booked', '', ''),
  ('50000002', DATEADD(MINUTE, 1200, CAST(DATEADD(DAY, -2, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai Hub', 'Departed from origin', '', ''),
  ('50000003', DATEADD(MINUTE, 600, CAST(DATEADD(DAY, -10, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai', 'Shipment booked', '', ''),
  ('50000003', DATEADD(MINUTE, 900, CAST(DATEADD(DAY, -6, CURRENT_DATE) AS TIMESTAMP)), 'Los Angeles', 'Delivery attempted: address not found', 'Consignee not available', ''),
  ('50000004', LOCALTIMESTAMP, 'Mumbai', 'Shipment booked', '', ''),
  ('50000005', DATEADD(MINUTE, 600, CAST(DATEADD(DAY, -45, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai', 'Shipment booked', '', ''),
  ('50000005', DATEADD(MINUTE, 700, CAST(DATEADD(DAY, -41, CURRENT_DATE) AS TIMESTAMP)), 'London', 'Delivered', 'Left with reception', 'Emma Brown'),
  ('50000006', DATEADD(MINUTE, 600, CAST(DATEADD(DAY, -2, CURRENT_DATE) AS TIMESTAMP)), 'Mumbai', 'Shipment booked', '', '');
