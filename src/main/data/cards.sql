-- Sample card database (built into dbdir-N/cards.sqlite by the build; schema: CardDatabase.h).
-- Sets (cardset holds the set code of setlist.xml), newest first (setorder): EMB Emberfall 1,
-- CTD Cinder Tides 2 (block Ashen Cycle), GLR Gloamreach 3, THW Thornwake 4 (block Verdant Age). formats bits: standard 1, modern 2,
-- extended 4, edh 8, legacy 16, pauper 32.
CREATE TABLE card(mvid INTEGER PRIMARY KEY, cardname TEXT, cardtype TEXT, manacost TEXT DEFAULT '',
  power TEXT DEFAULT '', toughness TEXT DEFAULT '', convertedmanacost INTEGER DEFAULT 0, cardtext TEXT,
  cardset TEXT, rarity TEXT, colororder INTEGER DEFAULT 0, island INTEGER DEFAULT 0,
  iscreature INTEGER DEFAULT 0, isartifact INTEGER DEFAULT 0, isinstant INTEGER DEFAULT 0,
  issorcery INTEGER DEFAULT 0, isenchantment INTEGER DEFAULT 0, isplaneswalker INTEGER DEFAULT 0,
  isblue INTEGER DEFAULT 0, isblack INTEGER DEFAULT 0, iswhite INTEGER DEFAULT 0, isgreen INTEGER DEFAULT 0,
  isred INTEGER DEFAULT 0, iscolorless INTEGER DEFAULT 0, specialtype TEXT DEFAULT '',
  transformid INTEGER DEFAULT 0, setorder INTEGER, formats INTEGER DEFAULT 0,
  draftrating INTEGER DEFAULT 0, moneyrare INTEGER DEFAULT 0, prodmana TEXT DEFAULT '');
CREATE INDEX card_name ON card(cardname COLLATE NOCASE, setorder);
CREATE TABLE collqty(collid INTEGER, mvid INTEGER, regular INTEGER, foil INTEGER, PRIMARY KEY(collid, mvid));
CREATE TABLE draftrec(mvid INTEGER PRIMARY KEY, author TEXT, writeup TEXT, rating INTEGER);

-- Type flags and colours follow from cardtype and manacost (a night side without a cost takes
-- the colours of its day side, inserted before it). Temporary: lives only while this script
-- (and any update script run after it) is read.
CREATE TEMP TRIGGER card_derive AFTER INSERT ON card BEGIN
  UPDATE card SET island=cardtype GLOB '*Land*', iscreature=cardtype GLOB '*Creature*',
    isartifact=cardtype GLOB '*Artifact*', isinstant=cardtype GLOB '*Instant*',
    issorcery=cardtype GLOB '*Sorcery*', isenchantment=cardtype GLOB '*Enchantment*',
    isplaneswalker=cardtype GLOB '*Planeswalker*', iswhite=manacost GLOB '*W*',
    isblue=manacost GLOB '*U*', isblack=manacost GLOB '*B*', isred=manacost GLOB '*R*',
    isgreen=manacost GLOB '*G*'
  WHERE mvid=new.mvid;
  UPDATE card SET (iswhite, isblue, isblack, isred, isgreen) =
    (SELECT iswhite, isblue, isblack, isred, isgreen FROM card d WHERE d.mvid=new.transformid)
  WHERE mvid=new.mvid AND new.manacost='' AND EXISTS (SELECT 1 FROM card d WHERE d.mvid=new.transformid);
  UPDATE card SET iscolorless=(iswhite+isblue+isblack+isred+isgreen=0),
    colororder=CASE WHEN cardname IN ('Plains','Island','Swamp','Mountain','Forest') THEN 8
      WHEN island THEN 7 WHEN iswhite+isblue+isblack+isred+isgreen>1 THEN 5 WHEN iswhite THEN 0
      WHEN isblue THEN 1 WHEN isblack THEN 2 WHEN isred THEN 3 WHEN isgreen THEN 4 ELSE 6 END
  WHERE mvid=new.mvid;
END;

INSERT INTO card(mvid,cardname,cardtype,manacost,power,toughness,convertedmanacost,cardtext,cardset,rarity,setorder,formats,prodmana) VALUES
(4001,'Plains','Basic Land — Plains','','','',0,'({T}: Add {W}.)','EMB','Basic Land',1,63,'W'),
(4002,'Island','Basic Land — Island','','','',0,'({T}: Add {U}.)','EMB','Basic Land',1,63,'U'),
(4003,'Swamp','Basic Land — Swamp','','','',0,'({T}: Add {B}.)','EMB','Basic Land',1,63,'B'),
(4004,'Mountain','Basic Land — Mountain','','','',0,'({T}: Add {R}.)','EMB','Basic Land',1,63,'R'),
(4005,'Forest','Basic Land — Forest','','','',0,'({T}: Add {G}.)','EMB','Basic Land',1,63,'G'),
(4006,'Smoldering Ford','Land','','','',0,'{T}: Add {R} or {G}.','EMB','Uncommon',1,31,'RG'),
(4007,'Prism Well','Land','','','',0,'{T}: Add one mana of any color.','EMB','Rare',1,31,'WUBRG'),
(4008,'Dawnward Sentinel','Creature — Human Soldier','{1}{W}','2','2',2,'Vigilance','EMB','Common',1,63,''),
(4009,'Lumen Herald','Creature — Angel','{3}{W}{W}','3','4',5,'Flying. When Lumen Herald enters, you gain 3 life.','EMB','Rare',1,31,''),
(4010,'Ashgrave Ghoul','Creature — Zombie','{2}{B}','3','2',3,'Ashgrave Ghoul can''t block.','EMB','Common',1,63,''),
(4011,'Nightglass Reaper','Creature — Horror','{4}{B}{B}','5','4',6,'Deathtouch. Whenever another creature dies, draw a card.','EMB','Mythic Rare',1,23,''),
(4012,'Cinderhorn Whelp','Creature — Dragon','{1}{R}','2','1',2,'Flying, haste','EMB','Common',1,63,''),
(4013,'Scorchvine Shaman','Creature — Elf Shaman','{R}{G}','2','2',2,'{T}: Add {R} or {G}.','EMB','Uncommon',1,31,'RG'),
(4014,'Titan of the Deep Forge','Artifact Creature — Golem','{12}','12','12',12,'Trample','EMB','Mythic Rare',1,31,''),
(4015,'Clockwork Sentry','Artifact Creature — Construct','{3}','2','2',3,'Defender','EMB','Common',1,63,''),
(4016,'Ember Lantern','Artifact','{2}','','',2,'{T}: Add {R}.','EMB','Common',1,63,'R'),
(4017,'Smoldering Pact','Enchantment','{B}{R}','','',2,'At the beginning of your upkeep, each opponent loses 1 life.','EMB','Rare',1,31,''),
(4018,'Flashfire Bolt','Instant','{R}','','',1,'Flashfire Bolt deals 3 damage to any target.','EMB','Common',1,63,''),
(4019,'Rain of Embers','Sorcery','{3}{R}{R}','','',5,'Rain of Embers deals 4 damage to each creature.','EMB','Rare',1,31,''),
(4020,'Kaela, Ember Warden','Legendary Planeswalker — Kaela','{2}{R}{R}','','',4,'+1: Kaela deals 1 damage to each opponent. −3: Create a 3/1 red Elemental creature token. Loyalty 4.','EMB','Mythic Rare',1,31,''),
(4021,'Ash // Ember','Instant','{1}{R}/{1}{B}','','',4,'Ash deals 2 damage to any target. // Target player discards a card.','EMB','Uncommon',1,31,''),
(4024,'Harvest the Fallen','Sorcery','{2}{B}','','',3,'Return up to two creature cards from your graveyard to your hand.','EMB','Common',1,63,''),
(4025,'Wildgrowth Surge','Instant','{G}','','',1,'Target creature gets +3/+3 until end of turn.','EMB','Common',1,63,''),
(4026,'Smokeveil Rogue','Creature — Human Rogue','{2}{U}','2','2',3,'Smokeveil Rogue can''t be blocked.','EMB','Common',1,63,''),
(3001,'Tidecaller Adept','Creature — Merfolk Wizard','{1}{U}','1','3',2,'{T}: Tap target creature.','CTD','Common',2,63,''),
(3002,'Counterspark','Instant','{U}{U}','','',2,'Counter target spell.','CTD','Uncommon',2,31,''),
(3003,'Oath of the Tide','Enchantment','{2}{U}','','',3,'At the beginning of your upkeep, scry 1.','CTD','Uncommon',2,31,''),
(3004,'Tidal Rethink','Sorcery','{X}{U}{U}','','',2,'Draw X cards.','CTD','Rare',2,31,''),
(3005,'Oren, Tide Seer','Legendary Planeswalker — Oren','{3}{U}','','',4,'+1: Draw a card. −2: Return target creature to its owner''s hand. Loyalty 3.','CTD','Mythic Rare',2,31,''),
(3006,'Ebb // Flow','Sorcery','{U}/{2}{G}','','',4,'Return target creature to its owner''s hand. // Put a basic land card from your library onto the battlefield.','CTD','Uncommon',2,31,''),
(3007,'Clockwork Sentry','Artifact Creature — Construct','{3}','2','2',3,'Defender','CTD','Common',2,63,''),
(3008,'Flashfire Bolt','Instant','{R}','','',1,'Flashfire Bolt deals 3 damage to any target.','CTD','Common',2,63,''),
(3009,'Wayfarer''s Ruins','Land','','','',0,'{T}: Add {C}.','CTD','Common',2,63,'C'),
(3010,'Cinderstone Idol','Artifact','{3}','','',3,'{T}: Add {R}.','CTD','Uncommon',2,31,'R'),
(3011,'Brinefire Strand','Land','','','',0,'{T}: Add {U} or {R}.','CTD','Uncommon',2,31,'UR'),
(2001,'Mistveil Drake','Creature — Drake','{3}{U}','2','3',4,'Flying','GLR','Uncommon',3,30,''),
(2002,'Hollow Choir','Creature — Spirit','{W/B}{W/B}','2','2',2,'Lifelink','GLR','Uncommon',3,30,''),
(2003,'Duskmire Oracle','Creature — Human Cleric','{1}{U}{B}','2','3',3,'When Duskmire Oracle enters, scry 2.','GLR','Rare',3,30,''),
(2004,'Sudden Mending','Instant','{W}','','',1,'You gain 4 life.','GLR','Common',3,62,''),
(2005,'Grasp of Gloam','Instant','{1}{B}','','',2,'Destroy target tapped creature.','GLR','Common',3,62,''),
(2006,'Gloomwater Grotto','Land','','','',0,'{T}: Add {U} or {B}.','GLR','Uncommon',3,30,'UB'),
(2009,'Lanternbearer Pilgrim','Creature — Human Cleric','{W}','1','1',1,'When Lanternbearer Pilgrim dies, you gain 2 life.','GLR','Common',3,62,''),
(1001,'Plains','Basic Land — Plains','','','',0,'({T}: Add {W}.)','THW','Basic Land',4,63,'W'),
(1002,'Island','Basic Land — Island','','','',0,'({T}: Add {U}.)','THW','Basic Land',4,63,'U'),
(1003,'Swamp','Basic Land — Swamp','','','',0,'({T}: Add {B}.)','THW','Basic Land',4,63,'B'),
(1004,'Mountain','Basic Land — Mountain','','','',0,'({T}: Add {R}.)','THW','Basic Land',4,63,'R'),
(1005,'Forest','Basic Land — Forest','','','',0,'({T}: Add {G}.)','THW','Basic Land',4,63,'G'),
(1006,'Thornback Boar','Creature — Boar','{2}{G}','3','3',3,'','THW','Common',4,62,''),
(1007,'Elderroot Guardian','Creature — Treefolk','{4}{G}{G}','6','6',6,'Reach','THW','Rare',4,30,''),
(1008,'Veil of Thorns','Enchantment — Aura','{1}{G}','','',2,'Enchant creature. Enchanted creature gets +2/+2.','THW','Common',4,62,''),
(1009,'Verdant Call','Sorcery','{1}{G}','','',2,'Put a basic land card from your library onto the battlefield tapped.','THW','Common',4,62,''),
(1010,'Wanderer''s Compass','Artifact','{1}','','',1,'{T}, Sacrifice Wanderer''s Compass: Search your library for a basic land card.','THW','Uncommon',4,30,''),
(1011,'Sunlit Terrace','Land','','','',0,'{T}: Add {G} or {W}.','THW','Uncommon',4,30,'GW'),
(1012,'Flashfire Bolt','Instant','{R}','','',1,'Flashfire Bolt deals 3 damage to any target.','THW','Common',4,63,''),
(1013,'Glade Warden','Creature — Elf Knight','{1}{G}{W}','3','3',3,'Vigilance','THW','Uncommon',4,30,''),
(1014,'Stonecleft Brute','Creature — Giant','{3}{R}','4','3',4,'','THW','Common',4,62,'');

-- Transform cards: day side first, then the night side (no cost, its day side's colours).
INSERT INTO card(mvid,cardname,cardtype,manacost,power,toughness,convertedmanacost,cardtext,cardset,rarity,setorder,formats,specialtype,transformid) VALUES
(4022,'Ashen Novice','Creature — Human Wizard','{1}{R}','1','2',2,'At the beginning of each upkeep, if no spells were cast last turn, transform Ashen Novice.','EMB','Uncommon',1,31,'transform-day',4023),
(4023,'Pyromancer Ascendant','Creature — Human Wizard','','3','3',0,'Whenever you cast an instant or sorcery spell, Pyromancer Ascendant deals 1 damage to each opponent.','EMB','Uncommon',1,31,'transform-night',4022),
(2007,'Moonlit Villager','Creature — Human Werewolf','{2}{G}','2','2',3,'At the beginning of each upkeep, if no spells were cast last turn, transform Moonlit Villager.','GLR','Common',3,62,'transform-day',2008),
(2008,'Howling Moonbeast','Creature — Werewolf','','4','4',0,'Trample','GLR','Common',3,62,'transform-night',2007);

UPDATE card SET moneyrare=1 WHERE mvid IN (4007,4011,4014,4020,3005);
UPDATE card SET draftrating=CASE WHEN rarity IN ('Rare','Mythic Rare') THEN 4 WHEN rarity='Uncommon' THEN 3 WHEN island THEN 1 ELSE 2 END;
INSERT INTO draftrec(mvid,author,writeup,rating) VALUES
(4011,'Draft desk','A bomb: removes blockers and keeps drawing cards. Take it over anything.',5),
(4018,'Draft desk','Cheap, flexible removal; a high pick in any red deck.',4),
(4015,'Draft desk','Fills the curve in any colour, but never attacks.',2);
