#ifndef DECKED_CARDCOLLECTION_H
#define DECKED_CARDCOLLECTION_H

namespace Decked {
}

#endif
