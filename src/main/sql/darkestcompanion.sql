PRAGMA user_version = 3;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Location (ID INTEGER PRIMARY KEY, Name TEXT, LookupName TEXT, Description TEXT, Colour INTEGER);
INSERT INTO Location VALUES
(1,'Crumbling Crypt','<20 Crumbling Crypt />','Collapsed tombs under the old chapel. The <50 Hollow Abbot /> still keeps his vigil here.',-11912402),
(2,'Drowned Grotto','<21 Drowned Grotto />','Flooded caves the tide never fully leaves. Bring <01 Antitoxin /> against the foul water.',-14726582),
(3,'Withered Thicket','<22 Withered Thicket />','A dead forest of grasping briars. Beware of <02 Mire Cough /> in the bogs.',-13743580),
(4,'Sunken Foundry','<23 Sunken Foundry />','A ruined ironworks half swallowed by the earth. The heat never fades.',-10867170),
(5,'Ashen Spire','<25 Ashen Spire />','A tower of blackened stone. No common foes wander this far.',-12965302);

CREATE TABLE Length (ID INTEGER PRIMARY KEY, Name TEXT);
INSERT INTO Length VALUES (1,'Short'),(2,'Medium'),(3,'Long');

CREATE TABLE Item (ID INTEGER PRIMARY KEY, Name TEXT, Cost INTEGER, Stacksize INTEGER, Effect TEXT, Description TEXT, Type INTEGER);
INSERT INTO Item VALUES
(1,'Ration',75,12,'Heals a little <03 HP />','Hard bread and salted meat.',1),
(2,'Torch',75,8,'+25 <03 Torchlight />','Pitch-soaked rags on a stick.',1),
(3,'Spade',250,4,'Clears rubble from the path','A sturdy digging tool.',1),
(4,'Bandage',150,6,'Stops <03 Bleed />','Clean linen strips.',1),
(5,'Antitoxin',150,6,'Cures <03 Blight />','A bitter green draught.',1),
(6,'Skeleton Key',200,4,'Opens locked curios','Fits most old locks.',1),
(7,'Blessed Water',150,4,'Cleanses cursed curios','Water from the chapel font.',1),
(8,'Rope Coil',-1,3,'Helps cross pits','Not sold; lent by the stablehand.',1),
(9,'Candle Stub',0,5,'+10 <03 Torchlight />','Leftover wax from the chapel.',1),
(10,'Gold Coins',0,1750,'Currency','Spent in the hamlet.',2),
(11,'Moonstone',0,10,'Sells for 400 gold','A pale gem that glows faintly.',2),
(12,'Bare Hands',0,1,'Use no item','Touch the curio without any tool.',0);

CREATE TABLE Provision (ID INTEGER PRIMARY KEY, LocationID INTEGER, LengthID INTEGER, ItemID INTEGER, Quantity INTEGER);
INSERT INTO Provision VALUES
(1,1,1,1,4),(2,1,1,2,6),(3,1,1,9,2),(4,1,2,1,8),(5,1,2,2,10),(6,1,2,9,3),
(7,1,2,7,2),(8,1,3,1,12),(9,1,3,2,14),(10,1,3,9,4),(11,1,3,7,3),(12,1,3,3,2),
(13,2,1,1,4),(14,2,1,2,6),(15,2,1,9,2),(16,2,2,1,8),(17,2,2,2,10),(18,2,2,9,3),
(19,2,2,5,2),(20,2,3,1,12),(21,2,3,2,14),(22,2,3,9,4),(23,2,3,5,3),(24,2,3,8,2),
(25,3,1,1,4),(26,3,1,2,6),(27,3,1,9,2),(28,3,2,1,8),(29,3,2,2,10),(30,3,2,9,3),
(31,3,2,4,2),(32,3,3,1,12),(33,3,3,2,14),(34,3,3,9,4),(35,3,3,4,3),(36,3,3,5,2),
(37,4,1,1,4),(38,4,1,2,6),(39,4,1,9,2),(40,4,2,1,8),(41,4,2,2,10),(42,4,2,9,3),
(43,4,2,3,2),(44,4,3,1,12),(45,4,3,2,14),(46,4,3,9,4),(47,4,3,3,3),(48,4,3,4,2),
(49,5,1,1,4),(50,5,1,2,6),(51,5,1,9,2),(52,5,2,1,8),(53,5,2,2,10),(54,5,2,9,3),
(55,5,2,6,2),(56,5,3,1,12),(57,5,3,2,14),(58,5,3,9,4),(59,5,3,6,3),(60,5,3,7,2);

CREATE TABLE Level (ID INTEGER PRIMARY KEY, Name TEXT, LookupName TEXT, Description TEXT, Colour INTEGER);
INSERT INTO Level VALUES
(1,'Novice','<30 Novice />','For fresh recruits. Foes are weak and rewards modest.',-13675216),
(2,'Seasoned','<31 Seasoned />','For tested heroes. Foes hit harder and <03 Stress /> builds faster.',-10859486),
(3,'Dire','<32 Dire />','For veterans only. Deadly foes and rich spoils.',-10608094);

CREATE TABLE Strategy (ID INTEGER PRIMARY KEY, Description TEXT);
INSERT INTO Strategy VALUES
(1,'Strike it first; it can <03 Stun /> your front line.'),
(2,'Keep a <01 Bandage /> ready, its claws cause <03 Bleed />.'),
(3,'Bring <01 Antitoxin />, its bite spreads <03 Blight />.'),
(4,'Keep the <03 Torchlight /> high or it strikes twice.'),
(5,'Low <03 HP /> but high <03 DODGE />; use accurate attacks.'),
(6,'Kill the <51 Candle Monk /> first or it heals the <51 Hollow Abbot />.'),
(7,'The <51 Abbey Bellringer /> raises <03 Stress />; silence it early.'),
(8,'The Abbot is slow; use his turns to heal.'),
(9,'Silence the <51 Ash Chorister /> before each verse.'),
(10,'Choristers fall quickly to attacks that hit every rank.'),
(11,'Strike the <51 Drowned Matron /> while the tide is out.'),
(12,'A <51 Tide Servant /> pulls heroes back; resist with <03 Move />.'),
(13,'Burn the <51 Thorn Familiar /> first; it shields the crone.'),
(14,'The familiar has little health but dodges well.'),
(15,'Douse the <51 Furnace Heart /> with <01 Blessed Water /> from curios.'),
(16,'Drones restart the forge; kill them as they appear.'),
(17,'The <51 Spire Warden /> marks one hero each round.'),
(18,'Sentinels guard the Warden; break their <03 PROT /> first.'),
(19,'The <51 Ember Tyrant /> grows stronger each round; end it fast.'),
(20,'A <51 Tyrant Herald /> calls new foes; kill it first.');

CREATE TABLE Enemy (ID INTEGER PRIMARY KEY, LocationID INTEGER, LevelID INTEGER, StrategyID INTEGER, Boss INTEGER, Name TEXT, Type TEXT, Size TEXT, Actions INTEGER, HP INTEGER, SHP INTEGER, Dodge REAL, Protection INTEGER, Speed INTEGER, Stealth INTEGER, Stun INTEGER, Blight INTEGER, Bleed INTEGER, Debuff INTEGER, Move INTEGER);
INSERT INTO Enemy VALUES
(1,1,1,1,0,'Bone Sentry','Undead','Medium',1,15,22,10,15,4,0,25,10,50,15,25),
(2,1,1,2,0,'Crypt Crawler','Beast','Small',1,8,12,17.5,0,7,1,10,20,20,20,10),
(3,1,2,5,0,'Bone Archer','Undead','Medium',1,12,18,12.5,10,6,0,20,15,45,20,20),
(4,1,3,1,0,'Ossuary Knight','Undead','Large',2,40,58,7.5,30,3,0,60,40,80,35,75),
(5,2,1,3,0,'Silt Eel','Beast','Small',1,10,15,20,0,8,1,15,40,10,20,10),
(6,2,2,2,0,'Brine Wretch','Human','Medium',1,22,31,12.5,5,5,0,30,35,30,25,30),
(7,3,1,2,0,'Briar Stalker','Beast','Medium',1,16,24,15,0,6,1,20,30,20,25,30),
(8,3,2,3,0,'Rot Toad','Beast','Large',1,30,44,5,10,2,0,40,60,20,30,60),
(9,4,1,1,0,'Slag Imp','Fiend','Small',1,9,13,22.5,0,9,0,15,25,25,15,10),
(10,4,3,4,0,'Rust Automaton','Construct','Large',2,45,66,2.5,40,2,0,70,90,90,50,80),
(11,5,1,4,0,'Ash Acolyte','Cultist','Medium',1,14,20,12.5,5,5,0,25,25,25,30,20),
(12,5,1,5,0,'Cinder Hound','Beast','Small',1,12,17,25,0,9,1,15,30,20,20,15),
(13,5,2,1,0,'Spire Zealot','Cultist','Medium',1,26,38,10,15,6,0,35,30,35,35,35),
(14,5,2,4,0,'Ember Wisp','Spirit','Small',1,18,26,30,0,10,1,20,100,100,40,50),
(15,0,1,5,0,'Carrion Rat','Beast','Small',1,6,9,15,0,8,0,10,20,15,10,10),
(16,0,2,2,0,'Grave Hound','Beast','Medium',1,18,27,17.5,5,7,0,25,25,25,20,25),
(17,0,3,3,0,'Lost Pilgrim','Human','Medium',1,24,35,10,10,5,1,30,30,30,30,30),
(18,1,1,8,1,'Hollow Abbot','Undead','Large',2,60,90,5,25,3,0,50,40,70,40,90),
(19,1,1,7,2,'Abbey Bellringer','Undead','Medium',1,20,30,10,10,4,0,30,20,50,25,40),
(20,1,1,6,2,'Candle Monk','Cultist','Medium',1,16,24,12.5,0,6,0,25,25,25,25,25),
(21,0,1,9,1,'Ash Cantor','Spirit','Medium',1,35,52,15,15,5,0,40,60,60,30,50),
(22,0,1,10,2,'Ash Chorister','Spirit','Small',1,10,15,20,0,7,0,20,50,50,20,20),
(23,2,1,11,1,'Drowned Matron','Human','Large',2,55,80,7.5,20,4,0,50,45,40,40,85),
(24,2,1,12,2,'Tide Servant','Human','Medium',1,18,27,10,5,5,0,25,30,30,20,30),
(25,3,1,13,1,'Briar Crone','Human','Medium',2,48,70,12.5,10,6,0,45,50,40,40,70),
(26,3,1,14,2,'Thorn Familiar','Beast','Small',1,14,21,22.5,0,8,1,20,30,10,20,20),
(27,4,1,15,1,'Furnace Heart','Construct','Large',1,70,100,0,50,1,0,100,100,100,60,100),
(28,4,1,16,2,'Bellows Drone','Construct','Small',1,12,18,10,25,5,0,30,80,80,30,30),
(29,5,2,17,1,'Spire Warden','Fiend','Large',2,80,115,10,35,5,0,60,50,60,50,100),
(30,5,2,18,2,'Ember Sentinel','Fiend','Medium',1,30,44,7.5,40,3,0,50,60,40,40,60),
(31,5,2,19,1,'Ember Tyrant','Fiend','Large',2,75,110,5,30,4,0,55,70,70,45,95),
(32,5,2,20,2,'Tyrant Herald','Cultist','Medium',1,22,33,12.5,10,7,0,30,30,30,30,30);

CREATE TABLE Boss (ID INTEGER PRIMARY KEY, LocationID INTEGER, LevelID INTEGER, Name TEXT);
INSERT INTO Boss VALUES
(1,1,1,'Hollow Abbot'),(2,0,1,'Choir of Ash'),(3,2,1,'Drowned Matron'),
(4,3,1,'Briar Crone'),(5,4,1,'Furnace Heart'),(6,5,2,'Spire Warden'),
(7,5,2,'Ember Tyrant');

CREATE TABLE BossEnemy (ID INTEGER PRIMARY KEY, BossID INTEGER, EnemyID INTEGER);
INSERT INTO BossEnemy VALUES
(1,1,18),(2,1,19),(3,1,20),(4,2,21),(5,2,22),(6,3,23),(7,3,24),
(8,4,25),(9,4,26),(10,5,27),(11,5,28),(12,6,29),(13,6,30),(14,7,31),(15,7,32);

CREATE TABLE Curio (ID INTEGER PRIMARY KEY, LocationID INTEGER, Name TEXT, Description TEXT, Image TEXT);
INSERT INTO Curio VALUES
(1,0,'Dusty Chest','A locked chest caked in dust. A <01 Skeleton Key /> opens it safely.','curio_chest'),
(2,0,'Forgotten Shrine','A small altar to a nameless saint.','curio_altar'),
(3,1,'Bone Shelf','Shelves of skulls and old offerings.','curio_shelf'),
(4,2,'Soggy Sack','A waterlogged sack caught on the rocks.','curio_sack'),
(5,3,'Mossy Statue','A weathered statue wrapped in vines.','curio_statue'),
(6,4,'Slag Crate','A crate fused shut by molten slag.','curio_crate'),
(7,5,'Ash Altar','An altar heaped with warm ash.','curio_altar'),
(8,5,'Cinder Chest','A chest too hot to touch.','curio_chest');

CREATE TABLE CurioItem (ID INTEGER PRIMARY KEY, CurioID INTEGER, ItemID INTEGER, Percentage REAL, Outcome TEXT);
INSERT INTO CurioItem VALUES
(1,1,12,60,'<01 Gold Coins />'),
(2,1,12,35,'Nothing'),
(3,1,12,5,'Needle trap: <03 Bleed />'),
(4,1,6,100,'<01 Gold Coins /> and <01 Moonstone />'),
(5,2,12,50,'Lose 10 <03 Stress />'),
(6,2,12,42.5,'Gain <05 Night Owl />'),
(7,2,12,7.5,'Fall into <40 Dread />'),
(8,2,7,100,'Gain <41 Zeal />'),
(9,3,12,70,'Nothing'),
(10,3,12,25.5,'<01 Moonstone />'),
(11,3,12,4.5,'Catch <02 Grave Rot />'),
(12,3,7,100,'<01 Gold Coins />'),
(13,4,12,80,'<01 Ration />'),
(14,4,12,20,'Catch <02 Mire Cough />'),
(15,4,5,100,'<01 Ration /> and <01 Gold Coins />'),
(16,5,12,55,'Nothing'),
(17,5,12,45,'Gain <05 Clumsy Fingers />'),
(18,5,3,100,'<01 Moonstone />'),
(19,6,12,90,'Burned: lose some <03 HP />'),
(20,6,12,10,'<01 Gold Coins />'),
(21,6,3,100,'<01 Gold Coins />'),
(22,7,12,65,'Gain 15 <03 Stress />'),
(23,7,12,35,'Gain <41 Steadfast />'),
(24,7,7,100,'Cleansed: <03 Stress /> healed'),
(25,8,12,100,'Burned: lose some <03 HP />'),
(26,8,6,100,'<01 Moonstone />');

CREATE TABLE Affliction (ID INTEGER PRIMARY KEY, Name TEXT, Description TEXT, Positive INTEGER);
INSERT INTO Affliction VALUES
(1,'Dread','Terror takes hold; the hero doubts every step.',0),
(2,'Rage','Overwhelmed by <03 Stress />, the hero lashes out.',0),
(3,'Steadfast','The hero stands firm against the dark.',1),
(4,'Zeal','Burning faith lifts the whole party.',1);

CREATE TABLE AfflictionEffect (ID INTEGER PRIMARY KEY, AfflictionID INTEGER, Type INTEGER, Percentage REAL, Effect TEXT);
INSERT INTO AfflictionEffect VALUES
(1,1,1,0,'Refuses healing'),(2,1,1,20,'chance to pass a turn'),(3,1,2,0,'-5 <03 SPD />'),
(4,2,1,25,'chance to strike an ally'),(5,2,1,0,'Ignores orders'),(6,2,2,0,'+15% damage'),
(7,3,1,0,'+10 <03 PROT />'),(8,3,2,30,'chance to resist <03 Stun />'),
(9,4,1,0,'Heals party <03 Stress />'),(10,4,2,15,'chance of an extra action');

CREATE TABLE Quirk (ID INTEGER PRIMARY KEY, Name TEXT, Description TEXT, Positive INTEGER);
INSERT INTO Quirk VALUES
(1,'Night Owl','+10% accuracy in low <03 Torchlight />',1),
(2,'Iron Gut','Never sickened by a spoiled <01 Ration />',1),
(3,'Claustrophobic','+15 <03 Stress /> in the <20 Crumbling Crypt />',0),
(4,'Clumsy Fingers','May drop the <01 Spade /> while digging',0);

CREATE TABLE Glossary (ID INTEGER PRIMARY KEY, Name TEXT, Description TEXT);
INSERT INTO Glossary VALUES
(1,'HP','Hit points. A hero at 0 is near death.'),
(2,'Stygian','Bonus hit points enemies gain on <32 Dire /> runs.'),
(3,'SPD','Speed. Higher values act first each round.'),
(4,'PROT','Protection. Reduces damage taken by this percentage.'),
(5,'Stealth','A hidden foe cannot be targeted until revealed.'),
(6,'DODGE','Chance to avoid an attack entirely.'),
(7,'Stun','Resistance to losing the next turn.'),
(8,'DEBUFF','Resistance to lowered stats.'),
(9,'Blight','Resistance to poison. Cured by <01 Antitoxin />.'),
(10,'Move','Resistance to being pushed or pulled.'),
(11,'Bleed','Resistance to open wounds. Stopped by <01 Bandage />.'),
(12,'Torchlight','Light level of the party. Low light raises danger and loot.'),
(13,'Stress','Mental strain. At 100 a hero turns to <40 Dread /> or <41 Zeal />.'),
(14,'Crit','A critical hit deals extra damage and adds <03 Stress />.');

CREATE TABLE TownEvent (ID INTEGER PRIMARY KEY, Name TEXT, Description TEXT, Flavour TEXT, Type INTEGER);
INSERT INTO TownEvent VALUES
(1,'Harvest Fair','The hamlet celebrates a rich harvest.','Eat, drink, and forget the dark for one night',1),
(2,'Plague Bells','Sickness spreads through the streets.','',2),
(3,'Quiet Week','','Nothing stirs, and that is the worst of it',3);

CREATE TABLE TownEventEffect (ID INTEGER PRIMARY KEY, TownEventID INTEGER, Effect TEXT);
INSERT INTO TownEventEffect VALUES
(1,1,'Tavern costs halved'),(2,1,'Heroes may gain <05 Iron Gut />'),
(3,2,'+20% chance of <02 Lantern Fever />'),(4,2,'Sanitarium closed'),
(5,3,'No changes in the hamlet'),(6,3,'New recruits arrive as usual');

CREATE TABLE Hint (ID INTEGER PRIMARY KEY, LocationID INTEGER, Type INTEGER, Title TEXT, Text TEXT);
INSERT INTO Hint VALUES
(1,1,1,'Blunt force','Heavy blows shatter the <51 Bone Sentry /> quickly.'),
(2,1,1,'<01 Blessed Water />','Cleanses the <24 Bone Shelf /> without risk.'),
(3,1,2,'<03 Bleed />','Skeletons have no blood to spill.'),
(4,1,2,'<03 Blight />','Dry bones shrug off poison.'),
(5,1,3,'<50 Hollow Abbot />','His bell adds <03 Stress /> to the whole party.'),
(6,1,3,'<03 Stun />','The <51 Ossuary Knight /> stuns often on <32 Dire /> runs.'),
(7,2,1,'<03 Blight />','Works well on the <51 Brine Wretch />.'),
(8,2,3,'Low tide','The <51 Silt Eel /> hides in the shallows.'),
(9,3,1,'Fire','The <51 Briar Stalker /> fears flame.'),
(10,3,3,'<02 Mire Cough />','Spreads in the bogs of <22 Withered Thicket />.'),
(11,4,2,'<03 Bleed />','Constructs cannot bleed.'),
(12,4,3,'Heat','<03 Torchlight /> fades slowly in the forge glow.'),
(13,5,1,'<03 Stress />','Heroes with <05 Night Owl /> fare better here.'),
(14,5,3,'<50 Spire Warden />','Waits at the top on <31 Seasoned /> runs.');

CREATE TABLE Disease (ID INTEGER PRIMARY KEY, Name TEXT, Effect TEXT);
INSERT INTO Disease VALUES
(1,'Grave Rot','-10% max <03 HP />; caught from old bones'),
(2,'Mire Cough','-5 <03 SPD />; spreads in wet places'),
(3,'Lantern Fever','-15% accuracy; common during <42 Plague Bells />');
